/*
 * Shows a paged list of messages supplied by MessagesPresenter and turns a tap on a message's
 * attachment into the matching detail screen or web page. Most attachment types map straight to an
 * intent through buildAttachmentIntent. Offers and awards can go to a host MessageActionListener,
 * or be fetched first, with the loading flag blocking further taps until offerListener or
 * awardListener answers. onMessageClicked stores anchorView, message and messageResponseId, and
 * the transition hooks and those listeners read them later. Static helpers track a message as
 * opened and cancel its system notification through a message-id to notification-id map kept as
 * JSON in the "notification_prefs" preferences.
 */
package com.prinevel.messages.ui;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.messages.ResourceIds.DrawableRes;
import com.prinevel.messages.ResourceIds.IdRes;
import com.prinevel.messages.ResourceIds.LayoutRes;
import com.prinevel.messages.ResourceIds.StringRes;
import com.prinevel.messages.core.StellarMessages;
import com.prinevel.messages.core.StellarMessages.ATTACHMENT_TYPES;
import com.prinevel.messages.core.StellarMessages.Model.Attachment;
import com.prinevel.messages.core.StellarMessages.Model.Message;
import com.prinevel.offers.OfferResources.BoolRes;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.rewards.core.StellarAwards;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.IntentActions.MemberActions;
import com.prinevel.uikit.architecture.IntentActions.OfferActions;
import com.prinevel.uikit.architecture.IntentActions.RewardActions;
import com.prinevel.uikit.architecture.IntentActions.MediaActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.helper.DensityHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarNotificationsHelper;
import com.prinevel.uikit.widget.DividerDecoration;
import com.prinevel.uikit.widget.SpacingItemDecoration;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessagesFragment extends ScrollListFragment implements MessagesAdapter.MessageActionListener
		, MessagesView, AnalyticsManager.ScreenNameProvider {
	/**
	 * Created by the first showMessages call; later full loads clear and refill it, and
	 * appendMessages adds to it.
	 */
	protected MessagesAdapter adapter;
	/**
	 * The tapped row; getSharedElementViews looks up its icon, so it must be set before a
	 * transition starts.
	 */
	protected View anchorView;
	protected Message message;
	private MessageActionListener actionListener;
	/**
	 * Guards onMessageClicked while an offer or award fetch is in flight; the offer and award
	 * listeners reset it on success and failure.
	 */
	private boolean loading = false;
	/**
	 * Holds the tapped message's own id, not its attachment's id. It is sent as
	 * MESSAGE_RESPONSE_ID by intents built after an offer or award fetch returns.
	 */
	protected int messageResponseId;
	/**
	 * Read from a resource on attach. When true, tapping an offer opens its detail screen at once
	 * with no fetch. When false, the offer is fetched first so that a URL offer can open in a
	 * browser.
	 */
	protected boolean offerUrlDetail;

	/**
	 * Lets a host take over opening offers and awards. When getActionListener returns non-null,
	 * onMessageClicked calls it and skips its own fetch.
	 */
	public interface MessageActionListener {
		void openOffer(Context context, int offerId);
		void openAward(Context context, int rewardId);
	}

	public static MessagesFragment newInstance() {
		MessagesFragment fragment = new MessagesFragment();
		return fragment;
	}

	@Override protected Presenter createPresenter() {
		return createMessagesPresenter();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		StellarNotificationsHelper.clearAll(context);
		// Read on each attach, before any tap can use it.
		offerUrlDetail = context.getResources().getBoolean(BoolRes.offer_url_detail);
	}

	@Override protected View[] getSharedElementViews() {
		// Exactly one shared element: the icon image inside the tapped row.
		View[] elements = new View[1];
		// Relies on anchorView having been set by onMessageClicked, so it only works for transitions
		// that start from a tapped message.
		elements[0] =anchorView.findViewById(IdRes.icon_image_view);
		return elements ;
	}

	@Override protected void captureSharedElementValues(Intent i) {
		super.captureSharedElementValues(i);
		// Assumes the clicked message has an attachment; onMessageClicked sets this.message before
		// the null check on the attachment.
		i.putExtra("shared_element_challenge_image", message.getAttachment().getImageUrl());
	}

	public MessageActionListener getActionListener() {
		return actionListener;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override public int getScreenName() {
		return StringRes.screen_messages_list;
	}
	//Method to create an Attachment Intent that can be overridden externally


	protected Intent createAttachmentIntent(Context context, String type, int id, int messageResponseId
	) {
		// Override point for subclasses. onMessageClicked and openRewardDetail both build their
		// intents through this method, so an override changes both paths.
		return MessagesFragment.buildAttachmentIntent(context, type, id, messageResponseId);
	}

	//Factory method for Attachment Intents
	public static Intent buildAttachmentIntent(Context context, String type, int id, int messageResponseId){
		Intent intent = null;
		if (type != null && !type.isEmpty() ) {
			Intent newIntent;
			ATTACHMENT_TYPES attachmentType = MessagesFragment.parseAttachmentType(type);

			switch (attachmentType) {
				case challenge:
					newIntent = new Intent(IntentActions.ChallengeActions.getChallengeDetailsAction(context));
					newIntent.putExtra("CHALLENGE_ID", id);
					newIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
					intent = newIntent;
					break;
				case offer:
					newIntent = new Intent(OfferActions.getOfferDetailsAction(context));
					newIntent.putExtra(IntentActions.offerIdKey, id);
					newIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
					intent = newIntent;
					break;
				case offerresponse:
					newIntent = new Intent(OfferActions.getOfferResponseDetailsAction(context));
					newIntent.putExtra("OFFER_TYPE", 1000);
					newIntent.putExtra("OFFER_RESPONSE_ID", id);
					newIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
					intent = newIntent;
					break;
				case reward:
					newIntent = new Intent();
					newIntent.putExtra("REWARD_ID", id);
					newIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
					newIntent.setAction(RewardActions.getRewardDetailsAction(context));
					intent = newIntent;
					break;
				case post:
					newIntent = new Intent();
					newIntent.putExtra("KEY_POST_ID", (id));
					newIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
					newIntent.setAction(IntentActions.NewsfeedActions.getNewsfeedDetailsAction(context));
					intent = newIntent;
					break;
				case person:
					newIntent = new Intent();
					newIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
					newIntent.putExtra("member_id",String.valueOf(id));
					newIntent.setAction(MemberActions.getMemberDetailsAction(context));
					intent = newIntent;
					break;
				case none:
					break;
			}
		}
		return intent;
	}

	public static ATTACHMENT_TYPES parseAttachmentType(String type) {
		ATTACHMENT_TYPES attachmentType;
		try{
			// Lowercases before matching constant names, so "REWARD" and "reward" both give
			// reward. A null type throws NullPointerException and a name with no matching constant
			// throws IllegalArgumentException; both map to none.
			attachmentType = ATTACHMENT_TYPES.valueOf(type.toLowerCase());
		}catch(NullPointerException|IllegalArgumentException e){
			attachmentType = ATTACHMENT_TYPES.none;
		}
		return attachmentType;
	}

	/**
	 * Replaces the whole list. Only the first call sets the adapter and adds the spacing and
	 * divider decorations; later calls reuse that adapter, so the decorations are not stacked
	 * again.
	 */
	@Override public void showMessages(List<Message> data, int totalEntries) {
		checkLoadMore((totalEntries));
		if (adapter == null) {
			adapter = createAdapter(data);
			recyclerView.addItemDecoration(new SpacingItemDecoration(DensityHelper.dpToPx(2f, getContext())));
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new DividerDecoration(getActivity(), DrawableRes.line_divider));
		} else {
			adapter.clear();
			adapter.addAll(data);
		}
		updateBadgeCount();
		//If the activity was started from a notification, mark its message as opened
		Intent intent = getActivity().getIntent();
		if(intent!=null){
			int messageId = intent.getIntExtra("MESSAGE_RESPONSE_ID", -1);
			if(messageId!=-1){
				markMessageOpened(messageId,getContext());
			}
		}

	}

	@Override public void showRefreshError(String message) {

	}

	/**
	 * Adds the next page to the existing rows. If no full load has created the adapter yet, the
	 * page is logged and dropped.
	 */
	@Override public void appendMessages(List<Message> data, int totalEntries) {
		checkLoadMore((totalEntries));
		if (adapter != null) {
			adapter.addAll(data);
		} else {
			Log.e("MyGCMListenerService", "ERROR: Messages Adapter == NULL during Append!");
		}
	}

	/**
	 * The row was already removed locally in onDeleteClicked before the server call failed.
	 * Refreshing from the server brings the list back in line, and the toast tells the user.
	 */
	@Override public void showDismissError() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			((MessagesPresenter) getPresenter()).refreshData();
		}
		MessageHelper.showToast(getContext(), getString(StringRes.error_dissmiss_message), true);
	}

	@Override protected int getContentLayoutId() {
		return LayoutRes.stellar_fragment_messages;
	}

	protected MessagesPresenter createMessagesPresenter() {
		return new MessagesPresenter(getActivity());
	}

	protected MessagesAdapter createAdapter(List<Message> data) {
		return new MessagesAdapter(data, this);
	}

	protected void updateBadgeCount() {
		Preferences preferences = new Preferences(getContext());

		// Removes the stored badge count instead of writing zero.
		preferences.remove("badge_count");
	}

	private void openUrl(String url) {
		if (!(url.startsWith("http://") || url.startsWith("https://"))) {
			url = "http://" + url;
		}
		try {
			Intent viewIntent = new Intent("android.intent.action.VIEW");
			viewIntent.setData(Uri.parse(url));
			startActivity(viewIntent);
		} catch (ActivityNotFoundException e) {
			//Fallback to open in our webview activity if no default browser can be found
			Intent intent = new Intent(MediaActions.getWebviewActivityAction(getActivity()));
			intent.putExtra("extra.url", url);
			intent.putExtra("extra.title", getString(StringRes.webview_title));
			startActivity(intent);
		}
	}

	/**
	 * Taps are ignored while an offer or award fetch is pending. A message without an attachment
	 * only updates anchorView, transitionPosition and message. messageResponseId is updated only
	 * when an attachment exists.
	 */
	@Override public void onMessageClicked(Message message, View view, int position) {
		if (!loading) {
			anchorView = view;
			this.transitionPosition = position;
			this.message = message;
			Attachment attachment = message.getAttachment();
			int id = message.getId();
			if (attachment != null) {
				String type = attachment.getType();
				int attachmentId = attachment.getId();
				ATTACHMENT_TYPES attachmentType = parseAttachmentType(type);
				messageResponseId = id;
				if (attachmentType == ATTACHMENT_TYPES.offer) {
					if (getActionListener() != null) {
						getActionListener().openOffer(getActivity(), attachmentId);
					} else {
						if(offerUrlDetail){
							// No fetch here, so loading stays false and the offer's URL is never
							// checked.
							Intent intent = new Intent(OfferActions.getOfferDetailsAction(getActivity()));
							intent.putExtra(IntentActions.offerIdKey, attachmentId);
							intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
							startActivity(intent);
						}else {
							loading = true;
							mSwipeRefreshLayout.setRefreshing(true);
							// false is passed as the second argument. The answer arrives in
							// offerListener, which clears loading and the spinner.
							StellarOffers.refreshOffer(attachmentId, false, offerListener);
						}
					}
				} else if (attachmentType == ATTACHMENT_TYPES.award) {
					// Only the fetch sets loading, as for offers; awardListener resets it. A host
					// listener opens the award itself.
					if (getActionListener() != null) {
						getActionListener().openAward(getActivity(), attachmentId);
					} else {
						loading = true;
						mSwipeRefreshLayout.setRefreshing(true);
						StellarAwards.getAward(attachmentId, awardListener);
					}
				} else {
					// Covers every type except offer and award. Unknown types parse to none and
					// give a null intent, so the tap does nothing. The message id is passed
					// directly as the response id.
					Intent attachmentIntent = createAttachmentIntent(getContext(), type, attachmentId,id);
					if(attachmentIntent!=null)
						startActivity(attachmentIntent);
				}
			}
		}
	}

	@Override public void onDeleteClicked(int id, int position) {
		// Asks for confirmation before dismissing. init copies the row position into the
		// listener's own field, while id is captured from the enclosing method.
		MessageHelper.showDialog(getActivity(), StringRes.blank_space, StringRes.dismiss_message_dialog_message, StringRes.yes, StringRes.no, new DialogInterface.OnClickListener() {
			int position;

			public DialogInterface.OnClickListener init(int position) {
				this.position = position;
				return this;
			}

			@Override public void onClick(DialogInterface dialogInterface, int i) {
				// removeItem returns null when nothing could be removed at that position. In that
				// case the server dismissal and notification cancel are skipped and only a log
				// line is written.
				if (adapter.removeItem(position) != null) {
					createAdapter(adapter.getItems());
					((MessagesPresenter) getPresenter()).dismissMessage(id);
					// Passes the message id; the static cancelNotification below instead expects a
					// notification id taken from the stored map.
					StellarNotificationsHelper.cancelNotification(id, getActivity());
				} else {
					Log.e("MyGCMListenerService", "Problem while trying to remove message w/ id '" + id + "' at [" + position + "]");
				}
			}
		}.init(position), null);
	}

	/**
	 * Fire-and-forget. The tracking result is only logged, and the notification is cleared at once
	 * without waiting for the server.
	 */
	public static void markMessageOpened(int id, Context context) {
		StellarMessages.trackMessage(id, "opened", new retrofit.Callback<StellarSuccessResponse>() {
			@Override
			public void success(StellarSuccessResponse o, retrofit.client.Response response) {
				Log.d("MyGCMListenerService", "GCM Track message sent!");
			}

			@Override
			public void failure(RetrofitError error) {
				Log.d("MyGCMListenerService", " GCMTrack message failed!");
			}
		});
		clearNotification(id,context);
	}
	/**
	 * Expects the notification id, not the message id; clearNotification looks it up in the stored
	 * map before calling this.
	 */
	public static void cancelNotification(int id, Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);
		notificationManager.cancel(id);
	}
	//Saves Notification Messages ids to reference after a notification has been received
	private static void saveNotificationIds(Context context, HashMap<Integer, Integer> hashmap) {
		// Complex map key serialization is enabled for the Integer keys, and clearNotification
		// reads the JSON back with the same HashMap<Integer, Integer> type.
		Gson gson = new GsonBuilder()
				.enableComplexMapKeySerialization()
				.setPrettyPrinting()
				.create();
		Type type = new TypeToken<HashMap<Integer, Integer>>() {
		}.getType();
		String json = gson.toJson(hashmap, type);
		SharedPreferences sharedPreferences = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("notification_id_prefs", json);
		// Overwrites the single "notification_id_prefs" entry with the whole map, and commit
		// writes synchronously.
		editor.commit();
	}
	//Cancels the notification saved for the message and stores the remaining ids
	public static void clearNotification(int messageId, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
		String jsonString = prefs.getString("notification_id_prefs","");
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<Integer, Integer>>(){}.getType();
		HashMap<Integer, Integer> notificationHashmap = gson.fromJson(jsonString,type);
		if(notificationHashmap!=null) {
			if (notificationHashmap.containsKey(messageId)) {
				Log.d("MyGCMListenerService", "Successfully removed  notification. Message  id " + messageId);
				MessagesFragment.cancelNotification(notificationHashmap.get(messageId), context);
				notificationHashmap.remove(messageId);
			}
			saveNotificationIds(context, notificationHashmap);
		}else{
			Log.d("MyGCMListenerService", "Hashmap is empty. Cannot Clear Notification ID. Make sure you called saveNotification on MyGCMListenerService  in assembleIntent(String type, String message, int id, int awardId, String title, int messageResponseId)");
		}
	}
	/**
	 * Answers the fetch started in onMessageClicked. Both outcomes clear loading and the spinner
	 * so that taps work again.
	 */
	protected StellarOffers.OfferReceivedListener offerListener = new StellarOffers.OfferReceivedListener() {
		@Override public void success(StellarOffers.Model.Offer offer) {
			handleOffer(offer);
		}
		// Shows an "offer not available" dialog with only an OK button.
		@Override public void failure(String message) {
			loading = false;
			mSwipeRefreshLayout.setRefreshing(false);
            MessageHelper.showDialog(getActivity(), StringRes.offer_not_available_dialog_title,
                    StringRes.offer_not_available_dialog_message, StringRes.ok,
                    null, true);
		}

		public void handleOffer(StellarOffers.Model.Offer offer) {
			loading = false;
			mSwipeRefreshLayout.setRefreshing(false);
			// An offer without a URL opens its detail screen. An offer with a URL opens in a
			// browser, and a response to the offer is then sent to the server.
			if (TextUtils.isEmpty(offer.getUrl())) {
				Intent intent = new Intent(OfferActions.getOfferDetailsAction(getActivity()));
				intent.putExtra(IntentActions.offerIdKey, offer.getId());
				intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
				startActivity(intent);
			} else {
				openUrl(offer.getUrl());
				// The response result is ignored: both callbacks do nothing.
				StellarOffers.respondToOffer(offer.getId(), new StellarOffers.OfferResponseSuccessListener() {
					@Override public void success(StellarSuccessResponse stellarSuccessResponse, Response response) {
						handleResponse(stellarSuccessResponse, response);
					}
					public void handleResponse(StellarSuccessResponse stellarSuccessResponse, Response response) {
					}
					@Override
					public void failure(RetrofitError error) {

					}
				});
			}
		}
	};
	/**
	 * Answers StellarAwards.getAward. A failure only clears loading and the spinner and shows
	 * nothing to the user.
	 */
	protected StellarAwards.RewardAwardReceivedListener awardListener = new StellarAwards.RewardAwardReceivedListener() {
		@Override public void success(StellarAwards.Model.Award award) {
			handleAward(award);
		}

		public void failure(String message) {
			loading = false;
			mSwipeRefreshLayout.setRefreshing(false);
		}

		public void handleAward(StellarAwards.Model<StellarRewards.Model.Reward>.Award<StellarRewards.Model.Reward> award) {
			loading = false;
			mSwipeRefreshLayout.setRefreshing(false);
			openRewardDetail(award.getId(), award.getStatus(), award.getObject());
		}
	};

	protected void openRewardDetail(int awardId, String status, StellarRewards.Model.Reward reward) {
		// Builds the reward screen intent through the override hook using the reward's id. The
		// award's own id and status travel as separate extras. messageResponseId comes from the
		// tap that started the fetch.
		Intent intent = createAttachmentIntent(getContext(), "reward", reward.getId(),messageResponseId);
		intent.putExtra("AWARD_ID", awardId);
		intent.putExtra("AWARD_STATUS", status);
		if(intent!=null)
			startActivity(intent);
	}
}
