/*
 * Shows the passport instructions challenge as an image, a heading and a body. Its presenter is a
 * PassportPresenter bound to the "passport_instruction" challenge id. Once the challenge loads,
 * the presenter calls showChallenge to fill the views, or showLoadError on failure to open a
 * dialog. The views are looked up only after super.onCreate has run.
 */
package com.prinevel.customerexpo.passport;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

public class LearnMoreActivity extends ToolbarActivity implements PassportView {

    private ImageView imageView;
    private TextView headingView;
    private TextView bodyView;

    @Override
    protected Presenter createPresenter() {
        return newPassportPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView) ViewUtils.findView(this, R.id.learn_more_image_view);
        headingView = (TextView) ViewUtils.findView(this, R.id.heading_text_view);
        bodyView = (TextView) ViewUtils.findView(this, R.id.body_text_view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_learn_more;
    }

    protected PassportPresenter newPassportPresenter() {
        // Protected, so a subclass can return a presenter for a different challenge id.
        return new PassportPresenter("passport_instruction");
    }

    @Override
    public void showChallenge(StellarChallenges.Model.Challenge challenge) {
        // Glide loads the image asynchronously into the view looked up in onCreate, so onCreate
        // must have run before this is called.
        Glide.with(this).load(challenge.getImageUrl()).into(imageView);
        ViewUtils.setHtmlTextOrHide(headingView, challenge.getHeading());
        ViewUtils.setHtmlTextOrHide(bodyView, challenge.getBody());
    }

    @Override
    public void showLoadError(String error) {
        // The title is empty, so only the error text is shown.
        MessageHelper.showDialog(this,"",error);
    }
}
