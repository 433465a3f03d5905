/*
 * Adapts the shared BaseLoginActivity for this app: it hides three sign-in views and adds an info
 * button that opens AboutActivity. Forgot password goes to an external URL. A successful login
 * goes to MainActivity with a toast, and sign-up goes to RegisterActivity with a slide animation.
 */
package com.prinevel.customerexpo;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.prinevel.authentication.ui.login.BaseLoginActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.helper.MessageHelper;

public class LoginActivity extends BaseLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.fb_linear_layout).setVisibility(View.GONE);
        findViewById(R.id.plus_sign_in_button).setVisibility(View.GONE);
        findViewById(R.id.sign_up_button).setVisibility(View.GONE);
        findViewById(R.id.img_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(LoginActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        setErrorIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_edittext_error, null));
    }

    @Override
    protected void openForgotPassword() {
        final String url = getResources().getString(R.string.forgot_password_url);
        // ACTION_VIEW hands the resource URL to whatever app handles it; if none does,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onLoginSucceeded() {
        // The toast uses the application context; this method does not finish LoginActivity after
        // starting MainActivity.
        MessageHelper.showToast(getApplicationContext(), R.string.login_toast_message);

        //now open the main activity
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onSignUpClicked() {
        // makeCustomAnimation puts the enter and exit animations for the RegisterActivity launch
        // into one options bundle.
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                R.anim.stellar_slide_in, R.anim.stellar_slide_out).toBundle();

        startActivity(new Intent(getApplicationContext(), RegisterActivity.class), bndlanimation);
    }
}
