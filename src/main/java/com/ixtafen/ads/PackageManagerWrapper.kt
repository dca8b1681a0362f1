/*
 * Presents an existing PackageManager as a PackageManager subclass by forwarding every overridden
 * call to that one instance. Each override passes its arguments unchanged to the wrapped delegate
 * and returns the delegate's result, or lets its exception escape, since nothing is caught here.
 * The wrapper keeps no state beyond that single reference, so there is no call order to respect
 * and no cache to invalidate. Because the class is open, a subclass can override chosen methods to
 * alter or observe selected answers while the rest keep delegating. Calls the delegate makes on
 * itself still dispatch on the delegate, so such overrides only affect callers that hold this
 * wrapper.
 */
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
import android.content.IntentSender
import android.content.pm.IPackageDataObserver
import android.content.pm.IPackageDeleteObserver
import android.content.pm.IPackageStatsObserver
import android.content.pm.InstantAppInfo
import android.content.pm.IntentFilterVerificationInfo
import android.content.pm.KeySet
import android.content.pm.PackageItemInfo
import android.content.pm.VerifierDeviceIdentity
import android.os.Handler
import android.os.storage.VolumeInfo

open class PackageManagerWrapper(@JvmField val delegate: PackageManager) : PackageManager() {
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo {
        // VersionedPackage carries a package name together with a version code; the flags go
        // through unchanged, so their meaning is whatever the delegate gives them.
        return delegate.getPackageInfo(versionedPackage, flags)
    }

    /**
     * The platform lookup throws NameNotFoundException for an unknown package; with no catch here,
     * that exception reaches the caller as thrown.
     */
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        return delegate.getPackageInfo(packageName, flags)
    }

    /**
     * This mapping and the reverse one below are separate delegate calls; neither is derived from
     * the other, so overriding one in a subclass leaves the other direction unchanged.
     */
    override fun currentToCanonicalPackageNames(packageNames: Array<String>): Array<String> {
        return delegate.currentToCanonicalPackageNames(packageNames)
    }

    override fun canonicalToCurrentPackageNames(packageNames: Array<String>): Array<String> {
        return delegate.canonicalToCurrentPackageNames(packageNames)
    }

    /**
     * Null is a valid answer when the package has nothing to launch; the nullable return type
     * keeps that null visible to Kotlin callers instead of asserting it away. The leanback variant
     * below behaves the same way.
     */
    override fun getLaunchIntentForPackage(packageName: String): Intent? {
        return delegate.getLaunchIntentForPackage(packageName)
    }

    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? {
        return delegate.getLeanbackLaunchIntentForPackage(packageName)
    }

    /**
     * Overloads stay distinct: wrapper.getPackageGids("p") reaches the delegate's one-argument
     * form below, not this one with flags = 0, so a subclass changing gids must override both.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun getPackageGids(packageName: String, flags: Int): IntArray {
        return delegate.getPackageGids(packageName, flags)
    }

    override fun getPackageGids(packageName: String): IntArray {
        return delegate.getPackageGids(packageName)
    }

    /**
     * Only the flags form of getPackageUid is overridden in this block; the per-user forms appear
     * among the forwards at the end of the class.
     */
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

    /**
     * Other lookups here, such as getApplicationIcon(packageName) or
     * getResourcesForApplication(packageName), forward on their own and do not pass through this
     * method, so overriding only this one leaves icons and resources fetched through the wrapper
     * unchanged.
     */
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

    /**
     * The list comes straight from the delegate with no copy made here, so a subclass that filters
     * or edits it is working on the delegate's own object.
     */
    override fun getInstalledPackages(flags: Int): List<PackageInfo> {
        return delegate.getInstalledPackages(flags)
    }

    override fun getPackagesHoldingPermissions(permissions: Array<String>, flags: Int): List<PackageInfo> {
        return delegate.getPackagesHoldingPermissions(permissions, flags)
    }

    /**
     * The Int is the delegate's PERMISSION_GRANTED or PERMISSION_DENIED value; nothing is cached,
     * so every call asks the delegate again.
     */
    override fun checkPermission(permName: String, packageName: String): Int {
        return delegate.checkPermission(permName, packageName)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun isPermissionRevokedByPolicy(permName: String, packageName: String): Boolean {
        return delegate.isPermissionRevokedByPolicy(permName, packageName)
    }

    /**
     * Both permission-adding variants forward independently; the async one is not built on the
     * synchronous one here, so a subclass intercepting one must also handle the other.
     */
    override fun addPermission(info: PermissionInfo): Boolean {
        return delegate.addPermission(info)
    }

    override fun addPermissionAsync(info: PermissionInfo): Boolean {
        return delegate.addPermissionAsync(info)
    }

    override fun removePermission(permName: String) {
        delegate.removePermission(permName)
    }

    /**
     * One overload compares by package name, the other below by uid; the Int is the delegate's
     * SIGNATURE_ comparison constant, returned unchanged.
     */
    override fun checkSignatures(packageName1: String, packageName2: String): Int {
        return delegate.checkSignatures(packageName1, packageName2)
    }

    override fun checkSignatures(uid1: Int, uid2: Int): Int {
        return delegate.checkSignatures(uid1, uid2)
    }

    /**
     * When the delegate returns null for a uid, that null is returned as is; it is not turned into
     * an empty array.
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
     * Property syntax such as delegate.packageInstaller calls the delegate's own getter and does
     * not resolve to this override, so there is no self-recursion. The same holds for isSafeMode,
     * systemSharedLibraryNames, systemAvailableFeatures, defaultActivityIcon and the instant-app
     * properties further down.
     */
    override fun getPackageInstaller(): PackageInstaller {
        return delegate.packageInstaller
    }

    override fun isSafeMode(): Boolean {
        return delegate.isSafeMode
    }

    override fun getSystemSharedLibraryNames(): Array<String>? {
        return delegate.systemSharedLibraryNames
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> {
        return delegate.getSharedLibraries(flags)
    }

    /**
     * The wrapper keeps no last-seen sequence number, so a caller tracking changes must store the
     * sequence from the returned ChangedPackages itself and pass it back on the next call; a null
     * result passes through.
     */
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

    /**
     * The versioned check is its own forward and does not fall back on the single-argument form
     * above; the version comparison is done entirely by the delegate.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun hasSystemFeature(featureName: String, version: Int): Boolean {
        return delegate.hasSystemFeature(featureName, version)
    }

    /**
     * A null ResolveInfo, meaning no activity matched, is passed through unchanged; the same
     * applies to resolveService and resolveContentProvider below.
     */
    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? {
        return delegate.resolveActivity(intent, flags)
    }

    override fun queryIntentActivities(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return delegate.queryIntentActivities(intent, flags)
    }

    /**
     * Nullable caller and specifics are forwarded without substitution; Array<out Intent>? lets
     * Kotlin pass any Intent array or null to the delegate's Java array parameter.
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

    /**
     * A null processName is forwarded as null, leaving the delegate to decide how to match
     * providers; the wrapper applies no default.
     */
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
     * Resource loaders taking a nullable ApplicationInfo forward null as given, so the delegate
     * looks the package up itself; getText and getXml below follow the same rule.
     */
    override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? {
        return delegate.getDrawable(packageName, resid, appInfo)
    }

    /**
     * The ComponentName and Intent overloads of icon, banner and logo are each forwarded
     * separately; none is implemented here in terms of the other, so each overload must be
     * overridden on its own.
     */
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

    /**
     * A null badgeLocation is forwarded unchanged; the badge placement is computed entirely by the
     * delegate.
     */
    override fun getUserBadgedDrawableForDensity(drawable: Drawable, user: UserHandle, badgeLocation: Rect?, badgeDensity: Int): Drawable {
        return delegate.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity)
    }

    override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence {
        return delegate.getUserBadgedLabel(label, user)
    }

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
     * A null installer name goes to the delegate as null; the wrapper neither validates nor
     * records the target package.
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

    /**
     * The match value and the set of components are forwarded as given; no preferred-activity
     * state is kept here, so getPreferredActivities below always asks the delegate again.
     */
    override fun addPreferredActivity(filter: IntentFilter, match: Int, set: Array<out ComponentName>?, activity: ComponentName) {
        delegate.addPreferredActivity(filter, match, set, activity)
    }

    override fun clearPackagePreferredActivities(packageName: String) {
        delegate.clearPackagePreferredActivities(packageName)
    }

    /**
     * The caller's output lists are handed to the delegate itself, so the delegate fills those
     * same objects; the Int returned is the delegate's value, and a null packageName is forwarded
     * for the delegate to interpret.
     */
    override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>, packageName: String?): Int {
        return delegate.getPreferredActivities(outFilters, outActivities, packageName)
    }

    /**
     * The new state and flags are written through to the delegate with no local record, so
     * getComponentEnabledSetting reflects the change only if the delegate does.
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

    /**
     * This reflects the delegate's answer for the calling package; nothing is cached, so a later
     * call can return a different value.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun canRequestPackageInstalls(): Boolean {
        return delegate.canRequestPackageInstalls()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
        delegate.setApplicationCategoryHint(packageName, categoryHint)
    }

    /**
     * The verification id must be the one the delegate issued; the wrapper neither tracks ids nor
     * checks the delay value.
     */
    override fun extendVerificationTimeout(id: Int, verificationCodeAtTimeout: Int, millisecondsToDelay: Long) {
        delegate.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)
    }

    override fun verifyPendingInstall(id: Int, verificationCode: Int) {
        delegate.verifyPendingInstall(id, verificationCode)
    }

    /**
     * The cookie methods are independent forwards: nothing here checks a cookie against this size
     * before updateInstantAppCookie or setInstantAppCookie passes it on, so any limit is enforced
     * only by the delegate.
     */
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

    /**
     * The no-argument form asks about the calling app and the overload below asks about a named
     * package; both are forwarded separately.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun isInstantApp(): Boolean {
        return delegate.isInstantApp
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun isInstantApp(packageName: String): Boolean {
        return delegate.isInstantApp(packageName)
    }

    // Platform methods outside the public SDK that are abstract in the PackageManager the build
    // compiles against; they are forwarded unchanged as well.
    override fun addCrossProfileIntentFilter(p0: IntentFilter, p1: Int, p2: Int, p3: Int) = delegate.addCrossProfileIntentFilter(p0, p1, p2, p3)
    /**
     * Listeners are registered on the delegate itself and the wrapper keeps no registry, so
     * removeOnPermissionsChangeListener must receive the same listener object for the delegate to
     * match it. Declarations here without a written return type take the delegate call's type,
     * which must match the overridden signature to compile.
     */
    override fun addOnPermissionsChangeListener(p0: PackageManager.OnPermissionsChangedListener) = delegate.addOnPermissionsChangeListener(p0)
    override fun arePermissionsIndividuallyControlled(): Boolean = delegate.arePermissionsIndividuallyControlled()
    override fun clearApplicationUserData(p0: String, p1: IPackageDataObserver?) = delegate.clearApplicationUserData(p0, p1)
    override fun clearCrossProfileIntentFilters(p0: Int) = delegate.clearCrossProfileIntentFilters(p0)
    override fun deleteApplicationCacheFiles(p0: String, p1: IPackageDataObserver?) = delegate.deleteApplicationCacheFiles(p0, p1)
    override fun deleteApplicationCacheFilesAsUser(p0: String, p1: Int, p2: IPackageDataObserver?) = delegate.deleteApplicationCacheFilesAsUser(p0, p1, p2)
    override fun deletePackage(p0: String, p1: IPackageDeleteObserver?, p2: Int) = delegate.deletePackage(p0, p1, p2)
    override fun deletePackageAsUser(p0: String, p1: IPackageDeleteObserver?, p2: Int, p3: Int) = delegate.deletePackageAsUser(p0, p1, p2, p3)
    override fun flushPackageRestrictionsAsUser(p0: Int) = delegate.flushPackageRestrictionsAsUser(p0)
    override fun freeStorage(p0: String?, p1: Long, p2: IntentSender?) = delegate.freeStorage(p0, p1, p2)
    override fun freeStorageAndNotify(p0: String?, p1: Long, p2: IPackageDataObserver?) = delegate.freeStorageAndNotify(p0, p1, p2)
    override fun getAllIntentFilters(p0: String): MutableList<IntentFilter> = delegate.getAllIntentFilters(p0)
    override fun getApplicationHiddenSettingAsUser(p0: String, p1: UserHandle): Boolean = delegate.getApplicationHiddenSettingAsUser(p0, p1)
    /**
     * On the AsUser forms the trailing Int parameters are passed in position order; swapping them
     * in an edit would still compile because they share the Int type, so keep their order
     * identical to the delegate's signature.
     */
    override fun getApplicationInfoAsUser(p0: String, p1: Int, p2: Int): ApplicationInfo = delegate.getApplicationInfoAsUser(p0, p1, p2)
    override fun getCarLaunchIntentForPackage(p0: String): Intent? = delegate.getCarLaunchIntentForPackage(p0)
    override fun getDefaultBrowserPackageNameAsUser(p0: Int): String? = delegate.getDefaultBrowserPackageNameAsUser(p0)
    override fun getHomeActivities(p0: MutableList<ResolveInfo>): ComponentName? = delegate.getHomeActivities(p0)
    override fun getInstallReason(p0: String, p1: UserHandle): Int = delegate.getInstallReason(p0, p1)
    override fun getInstalledApplicationsAsUser(p0: Int, p1: Int): MutableList<ApplicationInfo> = delegate.getInstalledApplicationsAsUser(p0, p1)
    override fun getInstalledPackagesAsUser(p0: Int, p1: Int): MutableList<PackageInfo> = delegate.getInstalledPackagesAsUser(p0, p1)
    override fun getInstantAppAndroidId(p0: String, p1: UserHandle): String? = delegate.getInstantAppAndroidId(p0, p1)
    /**
     * Kept separate from getInstantAppCookieMaxBytes above; neither value is computed from the
     * other here.
     */
    override fun getInstantAppCookieMaxSize(): Int = delegate.getInstantAppCookieMaxSize()
    override fun getInstantAppIcon(p0: String): Drawable? = delegate.getInstantAppIcon(p0)
    override fun getInstantAppInstallerComponent(): ComponentName? = delegate.getInstantAppInstallerComponent()
    override fun getInstantAppResolverSettingsComponent(): ComponentName? = delegate.getInstantAppResolverSettingsComponent()
    override fun getInstantApps(): MutableList<InstantAppInfo> = delegate.getInstantApps()
    override fun getIntentFilterVerifications(p0: String): MutableList<IntentFilterVerificationInfo> = delegate.getIntentFilterVerifications(p0)
    override fun getIntentVerificationStatusAsUser(p0: String, p1: Int): Int = delegate.getIntentVerificationStatusAsUser(p0, p1)
    override fun getKeySetByAlias(p0: String, p1: String): KeySet = delegate.getKeySetByAlias(p0, p1)
    override fun getMoveStatus(p0: Int): Int = delegate.getMoveStatus(p0)
    override fun getNamesForUids(p0: IntArray): Array<String>? = delegate.getNamesForUids(p0)
    override fun getPackageCandidateVolumes(p0: ApplicationInfo): MutableList<VolumeInfo> = delegate.getPackageCandidateVolumes(p0)
    override fun getPackageCurrentVolume(p0: ApplicationInfo): VolumeInfo? = delegate.getPackageCurrentVolume(p0)
    /**
     * This per-user lookup is declared nullable, unlike getPackageInfo above, so a null from the
     * delegate reaches Kotlin callers without a null assertion.
     */
    override fun getPackageInfoAsUser(p0: String, p1: Int, p2: Int): PackageInfo? = delegate.getPackageInfoAsUser(p0, p1, p2)
    override fun getPackageSizeInfoAsUser(p0: String, p1: Int, p2: IPackageStatsObserver?) = delegate.getPackageSizeInfoAsUser(p0, p1, p2)
    /**
     * Two overloads of getPackageUidAsUser forward separately; the two-argument form does not fill
     * in a default for the extra Int.
     */
    override fun getPackageUidAsUser(p0: String, p1: Int): Int = delegate.getPackageUidAsUser(p0, p1)
    override fun getPackageUidAsUser(p0: String, p1: Int, p2: Int): Int = delegate.getPackageUidAsUser(p0, p1, p2)
    override fun getPermissionFlags(p0: String, p1: String, p2: UserHandle): Int = delegate.getPermissionFlags(p0, p1, p2)
    override fun getPrimaryStorageCandidateVolumes(): MutableList<VolumeInfo> = delegate.getPrimaryStorageCandidateVolumes()
    override fun getPrimaryStorageCurrentVolume(): VolumeInfo? = delegate.getPrimaryStorageCurrentVolume()
    override fun getResourcesForApplicationAsUser(p0: String, p1: Int): Resources = delegate.getResourcesForApplicationAsUser(p0, p1)
    override fun getServicesSystemSharedLibraryPackageName(): String = delegate.getServicesSystemSharedLibraryPackageName()
    override fun getSharedLibrariesAsUser(p0: Int, p1: Int): MutableList<SharedLibraryInfo> = delegate.getSharedLibrariesAsUser(p0, p1)
    override fun getSharedSystemSharedLibraryPackageName(): String = delegate.getSharedSystemSharedLibraryPackageName()
    override fun getSigningKeySet(p0: String): KeySet = delegate.getSigningKeySet(p0)
    override fun getUidForSharedUser(p0: String): Int = delegate.getUidForSharedUser(p0)
    override fun getUserBadgeForDensity(p0: UserHandle, p1: Int): Drawable? = delegate.getUserBadgeForDensity(p0, p1)
    override fun getUserBadgeForDensityNoBackground(p0: UserHandle, p1: Int): Drawable? = delegate.getUserBadgeForDensityNoBackground(p0, p1)
    override fun getVerifierDeviceIdentity(): VerifierDeviceIdentity = delegate.getVerifierDeviceIdentity()
    override fun grantRuntimePermission(p0: String, p1: String, p2: UserHandle) = delegate.grantRuntimePermission(p0, p1, p2)
    /**
     * Each installExistingPackage overload, like installExistingPackageAsUser after it, calls the
     * delegate's matching form directly rather than one overload delegating to another, so
     * overriding one in a subclass leaves the others untouched.
     */
    override fun installExistingPackage(p0: String): Int = delegate.installExistingPackage(p0)
    override fun installExistingPackage(p0: String, p1: Int): Int = delegate.installExistingPackage(p0, p1)
    override fun installExistingPackageAsUser(p0: String, p1: Int): Int = delegate.installExistingPackageAsUser(p0, p1)
    override fun isPackageAvailable(p0: String): Boolean = delegate.isPackageAvailable(p0)
    override fun isPackageSuspendedForUser(p0: String, p1: Int): Boolean = delegate.isPackageSuspendedForUser(p0, p1)
    override fun isSignedBy(p0: String, p1: KeySet): Boolean = delegate.isSignedBy(p0, p1)
    override fun isSignedByExactly(p0: String, p1: KeySet): Boolean = delegate.isSignedByExactly(p0, p1)
    override fun isUpgrade(): Boolean = delegate.isUpgrade()
    override fun isWirelessConsentModeEnabled(): Boolean = delegate.isWirelessConsentModeEnabled()
    override fun loadItemIcon(p0: PackageItemInfo, p1: ApplicationInfo?): Drawable = delegate.loadItemIcon(p0, p1)
    override fun loadUnbadgedItemIcon(p0: PackageItemInfo, p1: ApplicationInfo?): Drawable = delegate.loadUnbadgedItemIcon(p0, p1)
    override fun movePackage(p0: String, p1: VolumeInfo): Int = delegate.movePackage(p0, p1)
    override fun movePrimaryStorage(p0: VolumeInfo): Int = delegate.movePrimaryStorage(p0)
    override fun queryBroadcastReceiversAsUser(p0: Intent, p1: Int, p2: Int): MutableList<ResolveInfo> = delegate.queryBroadcastReceiversAsUser(p0, p1, p2)
    override fun queryIntentActivitiesAsUser(p0: Intent, p1: Int, p2: Int): MutableList<ResolveInfo> = delegate.queryIntentActivitiesAsUser(p0, p1, p2)
    override fun queryIntentContentProvidersAsUser(p0: Intent, p1: Int, p2: Int): MutableList<ResolveInfo> = delegate.queryIntentContentProvidersAsUser(p0, p1, p2)
    override fun queryIntentServicesAsUser(p0: Intent, p1: Int, p2: Int): MutableList<ResolveInfo> = delegate.queryIntentServicesAsUser(p0, p1, p2)
    override fun registerDexModule(p0: String, p1: PackageManager.DexModuleRegisterCallback?) = delegate.registerDexModule(p0, p1)
    /**
     * The callback is registered on the delegate with the caller's Handler, so it runs wherever
     * the delegate delivers it; unregisterMoveCallback must later receive this same object because
     * the wrapper keeps no mapping.
     */
    override fun registerMoveCallback(p0: PackageManager.MoveCallback, p1: Handler) = delegate.registerMoveCallback(p0, p1)
    override fun removeOnPermissionsChangeListener(p0: PackageManager.OnPermissionsChangedListener) = delegate.removeOnPermissionsChangeListener(p0)
    /**
     * Unlike addPreferredActivity above, this declares the component array as
     * Array<ComponentName>?, which must match the overridden signature; the array and null are
     * forwarded unchanged.
     */
    override fun replacePreferredActivity(p0: IntentFilter, p1: Int, p2: Array<ComponentName>?, p3: ComponentName) = delegate.replacePreferredActivity(p0, p1, p2, p3)
    override fun resolveActivityAsUser(p0: Intent, p1: Int, p2: Int): ResolveInfo? = delegate.resolveActivityAsUser(p0, p1, p2)
    override fun resolveContentProviderAsUser(p0: String, p1: Int, p2: Int): ProviderInfo? = delegate.resolveContentProviderAsUser(p0, p1, p2)
    override fun resolveServiceAsUser(p0: Intent, p1: Int, p2: Int): ResolveInfo? = delegate.resolveServiceAsUser(p0, p1, p2)
    override fun revokeRuntimePermission(p0: String, p1: String, p2: UserHandle) = delegate.revokeRuntimePermission(p0, p1, p2)
    override fun setApplicationHiddenSettingAsUser(p0: String, p1: Boolean, p2: UserHandle): Boolean = delegate.setApplicationHiddenSettingAsUser(p0, p1, p2)
    override fun setDefaultBrowserPackageNameAsUser(p0: String?, p1: Int): Boolean = delegate.setDefaultBrowserPackageNameAsUser(p0, p1)
    /**
     * This form returns the delegate's Boolean, whereas updateInstantAppCookie above returns
     * nothing; both forward the cookie bytes, or null, untouched.
     */
    override fun setInstantAppCookie(p0: ByteArray?): Boolean = delegate.setInstantAppCookie(p0)
    override fun setUpdateAvailable(p0: String, p1: Boolean) = delegate.setUpdateAvailable(p0, p1)
    override fun shouldShowRequestPermissionRationale(p0: String): Boolean = delegate.shouldShowRequestPermissionRationale(p0)
    override fun unregisterMoveCallback(p0: PackageManager.MoveCallback) = delegate.unregisterMoveCallback(p0)
    override fun updateIntentVerificationStatusAsUser(p0: String, p1: Int, p2: Int): Boolean = delegate.updateIntentVerificationStatusAsUser(p0, p1, p2)
    override fun updatePermissionFlags(p0: String, p1: String, p2: Int, p3: Int, p4: UserHandle) = delegate.updatePermissionFlags(p0, p1, p2, p3, p4)
    /**
     * The caller's list of strings is handed to the delegate as the same object, and the two Int
     * arguments are passed positionally without checks.
     */
    override fun verifyIntentFilter(p0: Int, p1: Int, p2: MutableList<String>) = delegate.verifyIntentFilter(p0, p1, p2)
}
