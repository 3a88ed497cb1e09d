/*
 * Bottom sheet with user-policy and privacy-policy links and an OK button. The confirmed field
 * records how it was closed: true after the OK button, false after the toolbar's navigation icon,
 * and unchanged when it is dismissed any other way.
 */
package com.obbevel.mygold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.SafeClickListener;

public class LoginBottomSheetDialog extends BottomSheetDialog {

    /**
     * Starts false, so a sheet closed by back or an outside tap before any button reports not
     * confirmed; after that, other dismissals keep the last value.
     */
    public boolean confirmed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });

        findViewById(R.id.user_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Each link opens PrivacyWebActivity with the page address in the "url" extra; the
                // sheet stays open underneath.
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", PolicyUrls.getUserPolicyUrl());
                getContext().startActivity(intent);
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", PolicyUrls.getPrivacyPolicyUrl());
                getContext().startActivity(intent);
            }
        });

        Button confirmButton = findViewById(R.id.menu_ok);
        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Set before dismiss so anything reacting to the dismissal already sees the
                // confirmed value.
                confirmed = true;
                dismiss();
            }
        });
    }

    /**
     * Protected, so instances come only from this package or from subclasses.
     */
    protected LoginBottomSheetDialog(Context context) {
        super(context);
    }
}
