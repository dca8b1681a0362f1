/*
 * Opens the Google Mobile Ads mediation test suite screen from the given context.
 */
package com.ixtafen.lib.ui.console.helper;

import android.content.Context;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;

public class MediationTestLauncher {

  public static void launch(Context context) {
    MediationTestSuite.launch(context);
  }

}
