/*
 * A dialog whose only content is one button that launches the mediation test suite and then closes
 * the dialog. FeatureFlags looks this class up by its name, so renaming or moving it makes
 * hasMoreMenuExtension return false.
 */
package consoledialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import com.ixtafen.lib.ui.console.helper.MediationTestLauncher;

/**
 * The console's "more tools" menu. Its one tool opens the mediation test suite.
 */
public class MoreToolsDialog extends AppCompatDialog {

    public MoreToolsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更多工具");
        Button mediationTest = new Button(getContext());
        mediationTest.setText("Mediation Test Suite");
        // The launch uses the dialog's context, and dismiss follows it, so the dialog closes once
        // the launch call returns.
        mediationTest.setOnClickListener(v -> {
            MediationTestLauncher.launch(getContext());
            dismiss();
        });
        setContentView(mediationTest);
    }
}
