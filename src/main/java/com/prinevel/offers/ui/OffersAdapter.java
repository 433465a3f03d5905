/*
 * Adapts a list of offers to a RecyclerView in one of three item layouts: the grid layout when
 * isLoading() is true (the fragment sets that flag from its grid mode), otherwise the swipe layout
 * if the enable_clipped_offers resource is true, else the plain list layout. createHolder picks
 * the holder type and records clippedEnabled and the context, which bindHolder then reads.
 * bindHolder fills text, thumbnail, optional background and clip controls, and stores the offer on
 * the holder so click handlers and async image callbacks know which item they belong to. Taps go
 * to the OfferActionListener when one is set; otherwise the holder navigates by itself.
 */
package com.prinevel.offers.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.prinevel.offers.R;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.ReloadMoreAdapter;

import java.util.List;

public class OffersAdapter extends ReloadMoreAdapter {

    private static final String TAG = OffersAdapter.class.getSimpleName();
    protected OfferActionListener actionListener;
    /**
     * Taken from the first parent seen in createHolder; binding and click handling use it, so they
     * depend on a holder having been created first.
     */
    protected Context context;
    /**
     * When false and no action listener is set, a tap on an offer with a URL opens that URL
     * externally instead of a detail screen.
     */
    protected boolean urlDetail;
    /**
     * Re-read from resources on every bind rather than once.
     */
    private boolean backgroundEnabled;
    /**
     * Written only in the non-grid branch of createHolder and read in bindHolder, so in grid mode
     * it keeps whatever value an earlier creation left, false by default.
     */
    private boolean clippedEnabled;
    /**
     * Invoked from bindHolder each time an item is bound, not when the item is tapped.
     */
    private ItemClickListener itemClickListener;

    /**
     * The list is handed to ReloadMoreAdapter; the context stays null until the first holder is
     * created.
     */
    public OffersAdapter(List<StellarOffers.Model.Offer> offerList, OfferActionListener actionListener, boolean urlDetail) {
        super(offerList);

        this.actionListener = actionListener;
        this.urlDetail = urlDetail;
    }

    /**
     * The cast is valid because createItemViewHolder only ever returns an OfferViewHolder or its
     * swipe subclass.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OfferViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Subclasses can override this to supply other holders, but bindHolder casts the result to
     * OfferViewHolder.
     */
    protected OfferViewHolder createHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View view;
        OfferViewHolder offerViewHolder;
        // isLoading() acts as the grid-mode switch here; grid items never get the swipe holder.
        if (isLoading()) {
            view = LayoutInflater.from(context).inflate(R.layout.stellar_grid_item_offer, parent, false);
            offerViewHolder = new OfferViewHolder(view);
        } else {

            // Read on every creation, so a resource change takes effect for newly created holders.
            clippedEnabled = context.getResources().getBoolean(R.bool.enable_clipped_offers);
            if (clippedEnabled){
                view = LayoutInflater.from(context).inflate(R.layout.stellar_list_swipe_item_offer, parent, false);
                offerViewHolder = new SwipeOfferViewHolder(view);
            }else {
                view = LayoutInflater.from(context).inflate(R.layout.stellar_list_item_offer, parent, false);
                offerViewHolder = new OfferViewHolder(view);
            }

        }

        return offerViewHolder;
    }


    protected void bindHolder(final OfferViewHolder holder, int position) {
        final StellarOffers.Model.Offer offer = (StellarOffers.Model.Offer) getItem(position);
        // Recorded so the holder's click handlers and the background-image callback can tell which
        // offer the row currently shows.
        holder.offer = offer;


        String name = offer.getHeading();
        String subheading = offer.getSubheading();
        String body = offer.getBody();
        String details = offer.getDetails();

        // Null and empty both hide the view; the else branch must set VISIBLE again because a
        // recycled holder may have been hidden for a previous offer. The same pattern repeats for
        // the other three fields.
        if (TextUtils.isEmpty(name)) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.nameText, name);
        }

        if (TextUtils.isEmpty(subheading)) {
            holder.subheadingText.setVisibility(View.GONE);
        } else {
            holder.subheadingText.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.subheadingText, subheading);
        }

        if (TextUtils.isEmpty(body)) {
            holder.bodyText.setVisibility(View.GONE);
        } else {
            holder.bodyText.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.bodyText, body);
        }

        if (TextUtils.isEmpty(details)) {
            holder.detailsText.setVisibility(View.GONE);
        } else {
            holder.detailsText.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.detailsText, details);
        }

        // findViewById returns null when the inflated layout has no thumb_image_view, so the load
        // is skipped for such layouts.
        if (holder.thumbImage != null) {
            // The thumbnail uses the subclass-supplied placeholder from getPlaceholderResId.
            StellarGlideHelper.load(context)
                    .load(offer.getImageUrl())
                    .placeholder(getPlaceholderResId())
                    .into(holder.thumbImage);
        }

        // When enabled, the same image URL is loaded a second time as a bitmap sized by the
        // offer_item_bground_width and offer_item_bground_height integers and used as the row
        // background.
        backgroundEnabled = context.getResources().getBoolean(R.bool.enable_show_background_image);
        if(backgroundEnabled){
            StellarGlideHelper.load(context, StellarGlideHelper.ImageType.BITMAP)
                    .load(offer.getImageUrl())
                    .into(new StellarGlideHelper.BitmapTarget(new StellarGlideHelper.ImageLoadListener() {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                                BitmapDrawable drawable = new BitmapDrawable(resource);
                                // The identity check drops a bitmap that arrives after the holder
                                // was recycled for another offer; setBackground only exists from
                                // API 16 (JELLY_BEAN), so older devices keep their background.
                                if (holder.offer == offer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    holder.container.setBackground(drawable);
                            }

                            @Override
                            public void onResourceReady() {}

                            @Override
                            public void onLoadFailed() {}
                        },
                            context.getResources().getInteger(R.integer.offer_item_bground_width),
                            context.getResources().getInteger(R.integer.offer_item_bground_height))
                    );
        }

        // Both conditions are needed: clippedEnabled is the feature switch and the instanceof
        // check guarantees the swipe views exist.
        if (clippedEnabled && holder instanceof SwipeOfferViewHolder) {
            final SwipeOfferViewHolder swipeHolder = (SwipeOfferViewHolder) holder;
            // Re-enabled on each bind because the swipe layout's click handler disables it after a
            // toggle.
            swipeHolder.clipButton.setEnabled(true);
            // The clipped icon mirrors the favorited state; the swipe click handler reads this
            // visibility to decide which way to toggle.
            if (offer.isFavorited()) {
                swipeHolder.clippedIcon.setVisibility(View.VISIBLE);
            } else {
                swipeHolder.clippedIcon.setVisibility(View.GONE);
            }
            // Only offers with a barcode can be swiped open; e.g. an offer whose getBarcode() is
            // null has swiping turned off.
            if (offer.getBarcode() != null) {
                swipeHolder.swipeLayout.setSwipeEnabled(true);
            }else {
                swipeHolder.swipeLayout.setSwipeEnabled(false);
            }
        }

        // Passes the row's root view and offer for every bind.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.itemView, offer);
        }
    }

    /**
     * Placeholder resource passed to the thumbnail image load.
     */
    protected int getPlaceholderResId() {
        // Subclasses override this to give the thumbnail a real drawable; the base value of -1 is
        // not a resource id.
        return -1;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The fragment implements this; position is the holder's layout position at tap time and
     * favorited is the requested new clip state.
     */
    public interface OfferActionListener {
        void onOfferSelected(StellarOffers.Model.Offer offer, View sharedImageView, int position);

        void onClipToggled(StellarOffers.Model.Offer offer, boolean favorited);
    }

    /**
     * Every layout used must contain container_view, since its click listener is set without a
     * null check; the other lookups may return null.
     */
    protected class OfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView subheadingText;
        public TextView bodyText;
        public TextView detailsText;
        public ImageView thumbImage;
        public View container;
        public StellarOffers.Model.Offer offer;

        public OfferViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container_view);
            nameText = (TextView) view.findViewById(R.id.name_text_view);
            thumbImage = (ImageView) view.findViewById(R.id.thumb_image_view);
            subheadingText = (TextView) view.findViewById(R.id.text_view_subheading);
            bodyText = (TextView) view.findViewById(R.id.text_view_body);
            detailsText = (TextView) view.findViewById(R.id.text_view_details);
            container.setOnClickListener(this);
        }

        /**
         * Precedence is: the action listener if set; else the offer URL opened externally when
         * urlDetail is false and a URL exists; else the internal URL; else the offer detail
         * screen.
         */
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onOfferSelected(offer, v, getLayoutPosition());
            } else if (!urlDetail && !TextUtils.isEmpty(offer.getUrl())) {
                openUrl(offer.getUrl());
            } else if(offer.getInternalUrl() != null && !offer.getInternalUrl().isEmpty()) {
                Uri uri = Uri.parse(offer.getInternalUrl());
                String entityType = uri.getScheme();
                int entityId = Integer.parseInt(uri.getHost());

                if(entityType.equals("challenge")) {
                    Intent intent = new Intent();
                    intent.setAction(IntentActions.ChallengeActions.getChallengeDetailsAction(context));
                    intent.putExtra("CHALLENGE_ID", entityId);
                    context.startActivity(intent);
                } else if (entityType.equals("reward")) {
                    Intent intent = new Intent();
                    intent.setAction(IntentActions.RewardActions.getRewardDetailsAction(context));
                    intent.putExtra("REWARD_ID", entityId);
                    context.startActivity(intent);
                } else if (entityType.equals("offer")) {
                    Intent intent = new Intent(IntentActions.OfferActions.getOfferDetailsAction(context));
                    intent.putExtra(IntentActions.offerIdKey, entityId);
                    context.startActivity(intent);
                }

            } else {
                // The clipping flag is the inverse of isLoading(), so items shown in grid mode
                // open the detail screen with clipping disabled.
                Intent intent = new Intent(IntentActions.OfferActions.getOfferDetailsAction(context));
                intent.putExtra(IntentActions.offerIdKey, offer.getId());
                intent.putExtra(IntentActions.offerClippingEnabledKey, !isLoading());
                context.startActivity(intent);
            }
        }

        private void openUrl(String url) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Checking resolveActivity first avoids starting an intent nothing can handle; in that
            // case a toast is shown instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                MessageHelper.showToast(context, R.string.no_app);
            }
        }
    }

    /**
     * Adds the swipe layout, clip button and clipped icon to the base holder; clicks on the
     * container are still handled by the inherited onClick.
     */
    protected class SwipeOfferViewHolder extends OfferViewHolder implements View.OnClickListener{
        public TextView nameText2;
        public ImageView thumbImage2;
        public SwipeLayout swipeLayout;
        public ImageView clipButton;
        public ImageView clippedIcon;
        public View container2;

        public SwipeOfferViewHolder(View view) {
            super(view);

            container2 = view.findViewById(R.id.container_view);
            nameText2 = (TextView) view.findViewById(R.id.name_text_view);
            thumbImage2 = (ImageView) view.findViewById(R.id.thumb_image_view);

            container2.setOnClickListener(this);

            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
            clipButton = (ImageView) view.findViewById(R.id.clipButton);
            clippedIcon = (ImageView) view.findViewById(R.id.clipped_icon);

            // Swiping from the right pulls out bottom_wrapper; left swipes are turned off.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, view.findViewById(R.id.bottom_wrapper));
            swipeLayout.setLeftSwipeEnabled(false);

            swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until the item is bound again, when bindHolder
                    // re-enables it; this happens even when no listener is set.
                    clipButton.setEnabled(false);

                    if (actionListener == null) {
                        return;
                    }
                    // Visible icon means the offer is currently clipped, so the request is to
                    // unclip (false); otherwise the request is to clip (true).
                    if (clippedIcon.getVisibility() == View.VISIBLE) {
                        actionListener.onClipToggled(offer, false);
                    } else {
                        actionListener.onClipToggled(offer, true);
                    }
                }
            });
        }
    }

    /**
     * The view argument is the row's root view, passed on each bind.
     */
    public interface ItemClickListener {
        void onItemClick(View sharedTransitionView, StellarOffers.Model.Offer offer);
    }
}
