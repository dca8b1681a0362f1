package com.ixtafen.ads

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ChangedPackages
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.SharedLibraryInfo
import android.content.pm.VersionedPackage
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.UserHandle
import androidx.annotation.RequiresApi

/**
 * Forwards every call shown here unchanged to delegate, so a subclass can override just the calls
 * it wants to change and inherit plain pass-through for the rest. PackageManager methods not
 * overridden here run PackageManager's own code on this object, not on delegate. Results, nulls
 * and exceptions such as NameNotFoundException come back exactly as delegate produces them.
 */
open class PackageManagerWrapper(@JvmField val delegate: PackageManager) : PackageManager() {
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo {
        return delegate.getPackageInfo(versionedPackage, flags)
    }

    /**
     * Unlike the VersionedPackage overload above, this one has no API guard and is callable on
     * every supported level.
     */
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        return delegate.getPackageInfo(packageName, flags)
    }

    override fun currentToCanonicalPackageNames(packageNames: Array<String>): Array<String> {
        return delegate.currentToCanonicalPackageNames(packageNames)
    }

    override fun canonicalToCurrentPackageNames(packageNames: Array<String>): Array<String> {
        return delegate.canonicalToCurrentPackageNames(packageNames)
    }

    override fun getLaunchIntentForPackage(packageName: String): Intent? {
        return delegate.getLaunchIntentForPackage(packageName)
    }

    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? {
        return delegate.getLeanbackLaunchIntentForPackage(packageName)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun getPackageGids(packageName: String, flags: Int): IntArray {
        return delegate.getPackageGids(packageName, flags)
    }

    override fun getPackageGids(packageName: String): IntArray {
        return delegate.getPackageGids(packageName)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun getPackageUid(packageName: String, flags: Int): Int {
        return delegate.getPackageUid(packageName, flags)
    }

    override fun getPermissionInfo(permName: String, flags: Int): PermissionInfo {
        return delegate.getPermissionInfo(permName, flags)
    }

    override fun queryPermissionsByGroup(permissionGroup: String, flags: Int): List<PermissionInfo> {
        return delegate.queryPermissionsByGroup(permissionGroup, flags)
    }

    override fun getPermissionGroupInfo(groupName: String, flags: Int): PermissionGroupInfo {
        return delegate.getPermissionGroupInfo(groupName, flags)
    }

    override fun getAllPermissionGroups(flags: Int): List<PermissionGroupInfo> {
        return delegate.getAllPermissionGroups(flags)
    }

    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        return delegate.getApplicationInfo(packageName, flags)
    }

    override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo {
        return delegate.getActivityInfo(component, flags)
    }

    override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo {
        return delegate.getReceiverInfo(component, flags)
    }

    override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo {
        return delegate.getServiceInfo(component, flags)
    }

    override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo {
        return delegate.getProviderInfo(component, flags)
    }

    override fun getInstalledPackages(flags: Int): List<PackageInfo> {
        return delegate.getInstalledPackages(flags)
    }

    override fun getPackagesHoldingPermissions(permissions: Array<String>, flags: Int): List<PackageInfo> {
        return delegate.getPackagesHoldingPermissions(permissions, flags)
    }

    override fun checkPermission(permName: String, packageName: String): Int {
        return delegate.checkPermission(permName, packageName)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun isPermissionRevokedByPolicy(permName: String, packageName: String): Boolean {
        return delegate.isPermissionRevokedByPolicy(permName, packageName)
    }

    override fun addPermission(info: PermissionInfo): Boolean {
        return delegate.addPermission(info)
    }

    override fun addPermissionAsync(info: PermissionInfo): Boolean {
        return delegate.addPermissionAsync(info)
    }

    override fun removePermission(permName: String) {
        delegate.removePermission(permName)
    }

    override fun checkSignatures(packageName1: String, packageName2: String): Int {
        return delegate.checkSignatures(packageName1, packageName2)
    }

    override fun checkSignatures(uid1: Int, uid2: Int): Int {
        return delegate.checkSignatures(uid1, uid2)
    }

    /**
     * Null from delegate is passed straight through, so callers must still handle an unknown uid.
     */
    override fun getPackagesForUid(uid: Int): Array<out String>? {
        return delegate.getPackagesForUid(uid)
    }

    override fun getNameForUid(uid: Int): String? {
        return delegate.getNameForUid(uid)
    }

    override fun getInstalledApplications(flags: Int): MutableList<ApplicationInfo> {
        return delegate.getInstalledApplications(flags)
    }

    /**
     * The property form reads delegate's getter. Writing getPackageInstaller() without the
     * receiver would call this override again and recurse until the stack overflows. The same
     * applies to the other property reads below.
     */
    override fun getPackageInstaller(): PackageInstaller {
        return delegate.packageInstaller
    }

    /**
     * Reads delegate.isSafeMode, not this.isSafeMode, which would call back into this override.
     */
    override fun isSafeMode(): Boolean {
        return delegate.isSafeMode
    }

    /**
     * Nullable like the delegate's result, so a device reporting no shared libraries reaches the
     * caller as null rather than an empty array.
     */
    override fun getSystemSharedLibraryNames(): Array<String>? {
        return delegate.systemSharedLibraryNames
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> {
        return delegate.getSharedLibraries(flags)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getChangedPackages(sequence: Int): ChangedPackages? {
        return delegate.getChangedPackages(sequence)
    }

    override fun getSystemAvailableFeatures(): Array<FeatureInfo> {
        return delegate.systemAvailableFeatures
    }

    override fun hasSystemFeature(featureName: String): Boolean {
        return delegate.hasSystemFeature(featureName)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun hasSystemFeature(featureName: String, version: Int): Boolean {
        return delegate.hasSystemFeature(featureName, version)
    }

    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? {
        return delegate.resolveActivity(intent, flags)
    }

    override fun queryIntentActivities(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentActivities(intent, flags)
    }

    /**
     * specifics and caller may be null and are handed over untouched.
     */
    override fun queryIntentActivityOptions(caller: ComponentName?, specifics: Array<out Intent>?, intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentActivityOptions(caller, specifics, intent, flags)
    }

    override fun queryBroadcastReceivers(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryBroadcastReceivers(intent, flags)
    }

    override fun resolveService(intent: Intent, flags: Int): ResolveInfo? {
        return delegate.resolveService(intent, flags)
    }

    override fun queryIntentServices(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentServices(intent, flags)
    }

    override fun queryIntentContentProviders(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentContentProviders(intent, flags)
    }

    override fun resolveContentProvider(authority: String, flags: Int): ProviderInfo? {
        return delegate.resolveContentProvider(authority, flags)
    }

    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): MutableList<ProviderInfo> {
        return delegate.queryContentProviders(processName, uid, flags)
    }

    override fun getInstrumentationInfo(className: ComponentName, flags: Int): InstrumentationInfo {
        return delegate.getInstrumentationInfo(className, flags)
    }

    override fun queryInstrumentation(targetPackage: String, flags: Int): MutableList<InstrumentationInfo> {
        return delegate.queryInstrumentation(targetPackage, flags)
    }

    /**
     * Null appInfo is passed on as is, and delegate decides how to look up the package.
     */
    override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? {
        return delegate.getDrawable(packageName, resid, appInfo)
    }

    override fun getActivityIcon(activityName: ComponentName): Drawable {
        return delegate.getActivityIcon(activityName)
    }

    override fun getActivityIcon(intent: Intent): Drawable {
        return delegate.getActivityIcon(intent)
    }

    override fun getActivityBanner(activityName: ComponentName): Drawable? {
        return delegate.getActivityBanner(activityName)
    }

    override fun getActivityBanner(intent: Intent): Drawable? {
        return delegate.getActivityBanner(intent)
    }

    /**
     * Reads delegate.defaultActivityIcon. Calling this class's getter here instead would recurse.
     */
    override fun getDefaultActivityIcon(): Drawable {
        return delegate.defaultActivityIcon
    }

    override fun getApplicationIcon(info: ApplicationInfo): Drawable {
        return delegate.getApplicationIcon(info)
    }

    override fun getApplicationIcon(packageName: String): Drawable {
        return delegate.getApplicationIcon(packageName)
    }

    override fun getApplicationBanner(info: ApplicationInfo): Drawable? {
        return delegate.getApplicationBanner(info)
    }

    override fun getApplicationBanner(packageName: String): Drawable? {
        return delegate.getApplicationBanner(packageName)
    }

    override fun getActivityLogo(activityName: ComponentName): Drawable? {
        return delegate.getActivityLogo(activityName)
    }

    override fun getActivityLogo(intent: Intent): Drawable? {
        return delegate.getActivityLogo(intent)
    }

    override fun getApplicationLogo(info: ApplicationInfo): Drawable? {
        return delegate.getApplicationLogo(info)
    }

    override fun getApplicationLogo(packageName: String): Drawable? {
        return delegate.getApplicationLogo(packageName)
    }

    override fun getUserBadgedIcon(icon: Drawable, user: UserHandle): Drawable {
        return delegate.getUserBadgedIcon(icon, user)
    }

    override fun getUserBadgedDrawableForDensity(drawable: Drawable, user: UserHandle, badgeLocation: Rect?, badgeDensity: Int): Drawable {
        return delegate.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity)
    }

    override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence {
        return delegate.getUserBadgedLabel(label, user)
    }

    /**
     * A missing resource comes back as null from delegate rather than as an exception, and that
     * null is returned unchanged.
     */
    override fun getText(packageName: String, resid: Int, appInfo: ApplicationInfo?): CharSequence? {
        return delegate.getText(packageName, resid, appInfo)
    }

    override fun getXml(packageName: String, resid: Int, appInfo: ApplicationInfo?): XmlResourceParser? {
        return delegate.getXml(packageName, resid, appInfo)
    }

    override fun getApplicationLabel(info: ApplicationInfo): CharSequence {
        return delegate.getApplicationLabel(info)
    }

    override fun getResourcesForActivity(activityName: ComponentName): Resources {
        return delegate.getResourcesForActivity(activityName)
    }

    override fun getResourcesForApplication(app: ApplicationInfo): Resources {
        return delegate.getResourcesForApplication(app)
    }

    override fun getResourcesForApplication(packageName: String): Resources {
        return delegate.getResourcesForApplication(packageName)
    }

    /**
     * A null installerPackageName is forwarded unchanged.
     */
    override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?) {
        delegate.setInstallerPackageName(targetPackage, installerPackageName)
    }

    override fun getInstallerPackageName(packageName: String): String? {
        return delegate.getInstallerPackageName(packageName)
    }

    override fun addPackageToPreferred(packageName: String) {
        delegate.addPackageToPreferred(packageName)
    }

    override fun removePackageFromPreferred(packageName: String) {
        delegate.removePackageFromPreferred(packageName)
    }

    override fun getPreferredPackages(flags: Int): MutableList<PackageInfo> {
        return delegate.getPreferredPackages(flags)
    }

    override fun addPreferredActivity(filter: IntentFilter, match: Int, set: Array<out ComponentName>?, activity: ComponentName) {
        delegate.addPreferredActivity(filter, match, set, activity)
    }

    override fun clearPackagePreferredActivities(packageName: String) {
        delegate.clearPackagePreferredActivities(packageName)
    }

    /**
     * outFilters and outActivities are the caller's own lists, so delegate fills them in place.
     * The returned count comes from delegate.
     */
    override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>, packageName: String?): Int {
        return delegate.getPreferredActivities(outFilters, outActivities, packageName)
    }

    /**
     * newState and flags are forwarded without checking, so any range check happens in delegate.
     */
    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int) {
        delegate.setComponentEnabledSetting(componentName, newState, flags)
    }

    override fun getComponentEnabledSetting(componentName: ComponentName): Int {
        return delegate.getComponentEnabledSetting(componentName)
    }

    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
        delegate.setApplicationEnabledSetting(packageName, newState, flags)
    }

    override fun getApplicationEnabledSetting(packageName: String): Int {
        return delegate.getApplicationEnabledSetting(packageName)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun canRequestPackageInstalls(): Boolean {
        return delegate.canRequestPackageInstalls()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
        delegate.setApplicationCategoryHint(packageName, categoryHint)
    }

    /**
     * millisecondsToDelay is forwarded without clamping, so any limit on it is applied by
     * delegate.
     */
    override fun extendVerificationTimeout(id: Int, verificationCodeAtTimeout: Int, millisecondsToDelay: Long) {
        delegate.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)
    }

    override fun verifyPendingInstall(id: Int, verificationCode: Int) {
        delegate.verifyPendingInstall(id, verificationCode)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getInstantAppCookieMaxBytes(): Int {
        return delegate.instantAppCookieMaxBytes
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getInstantAppCookie(): ByteArray {
        return delegate.instantAppCookie
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun clearInstantAppCookie() {
        delegate.clearInstantAppCookie()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun updateInstantAppCookie(cookie: ByteArray?) {
        delegate.updateInstantAppCookie(cookie)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun isInstantApp(): Boolean {
        return delegate.isInstantApp
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun isInstantApp(packageName: String): Boolean {
        return delegate.isInstantApp(packageName)
    }
}
