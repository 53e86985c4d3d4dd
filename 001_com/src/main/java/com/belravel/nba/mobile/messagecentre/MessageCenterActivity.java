/*
 * Runs the message centre screen by merging three sources into one MessageCenterAdapter. Cached
 * messages come from MessageCache on start, Rover notifications arrive through the
 * NotificationListener subscription, and Lava inbox messages are fetched for a logged-in user on
 * start and on pull-to-refresh. Duplicates are filtered per source: Rover by notification id
 * against the adapter's rows, Lava by an id set kept for the activity's life. A swipe or "clear
 * all" deletes through the owning SDK or from the cache, and the no-message text replaces the list
 * when the adapter is empty. The activity also acts as the read-update listener given to each Lava
 * Message.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.inboxmessage.LavaInboxMessageManager;
import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageUpdateListener;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.analytics.ExtendedThirdPartyAnalytics;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.raiders.R;

import io.rover.campaigns.notifications.domain.Notification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class MessageCenterActivity
        extends
        YinzMenuActivity
        implements
        RoverIntegration.NotificationListener,
        InboxMessageListener,
        InboxMessageUpdateListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_message)
    TextView mTextView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private MessageCenterAdapter mMessageCenterAdapter;
    private List<Message> messageList;
    /**
     * Holds every Lava message id added during this activity's life, so repeated fetches such as
     * refreshes add only new ids.
     */
    private HashSet<String> lavaMessageIdSet = new LinkedHashSet<>();
    private boolean updateList = false;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        ButterKnife.bind(this);
        init();

        // Keep the cached list loaded by init() so deletions update the cache
        if (messageList == null) {
            messageList = new ArrayList<>();
        }

        // Pairs with the unsubscribe in onDestroy, so Rover callbacks reach this activity only
        // between the two.
        RoverIntegration.INSTANCE.subscribeForNotifications(this);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // The spinner is cleared straight away, and fetched messages arrive later in
            // onInboxMessage.
            mSwipeRefreshLayout.setRefreshing(false);
            loadLavaPush();

          }
        });
    }

    @Override
    protected void onDestroy() {
        RoverIntegration.INSTANCE.unsubscribeFromRoverNotifications(this);
        super.onDestroy();
    }

    /**
     * Without a logged-in user no inbox callback will come, so the spinner is hidden here instead.
     * Results for all states arrive in onInboxMessage.
     */
    private void loadLavaPush(){
        if (LSDK.Auth.isAnyUserLoggedIn()) {
          LSDK.Inbox.getMessages(LavaInboxMessageManager.State.ALL,this);
        }
        else{
          postHideSpinner();
        }
    }

    protected void init() {

        // Get saved messages from the message cache
        messageList = MessageCache.retrieveMessageList(this);

        // Set Up adapter
        mMessageCenterAdapter = new MessageCenterAdapter();
        // addMessages copies the items into the adapter's own list, so messageList and the adapter
        // hold separate lists and a cache deletion must touch both.
        mMessageCenterAdapter.addMessages(messageList);

        // Hide the loading spinner
        postHideSpinner();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMessageCenterAdapter);

        // Chooses between the list and the no-message text for the cached items, before any SDK
        // messages arrive.
        if (mMessageCenterAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
        }

        //load lava messages
        loadLavaPush();

        //add swipe to remove function
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallBack());
        // Swipe-to-delete is wired through helperCallBack, which calls deleteNotification.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Start page view with analytics manager
        if (getApplication() instanceof ExtendedThirdPartyAnalytics) {
            ExtendedThirdPartyAnalytics analytics = (ExtendedThirdPartyAnalytics) getApplication();
            // The page view is reported only when the application supports the extended analytics
            // interface.
            analytics.startPageView(getAnalyticsMajorString(), analytics.assembleExtras(getAnalyticsExtraDataObject()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.messages, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Third-party deletion must run before clearMessages because it walks the adapter's
        // current items to find Rover and Lava messages.
        if (id == R.id.clear_all) {
            MessageCache.clearMessageList(this);
            deleteAllThirdPartyMessages();
            mMessageCenterAdapter.clearMessages();
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, MessageCenterActivity.class);
    }

    public ItemTouchHelper.Callback helperCallBack(){
        // Drag is disabled (no drag directions, and onMove returns false), and a swipe in either
        // horizontal direction deletes the row.
        return new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT){

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                deleteNotification(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        };
    }

    /**
     * Deletes through the message's source: Rover through the integration, Lava through the SDK
     * with no result listener, and local messages from the cache. The adapter row is then removed
     * in every case.
     */
    private void deleteNotification(int idx){
        Message message = mMessageCenterAdapter.getItemAt(idx);
        if(message.isRoverMessage()) {
            RoverIntegration.INSTANCE.deleteRoverMessage(message.getRoverMessage());
        } else if (message.isLavaMessage()){
            List<String> messageList = new ArrayList<>();
            messageList.add(message.getLavaInboxMessage().getMessageId());
            LSDK.Inbox.deleteMessages(messageList, null);
        } else {
            deleteMessageFromCache(message);
        }
        mMessageCenterAdapter.deleteMessage(idx);
        if(mMessageCenterAdapter.getItemCount() == 0){
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the entry through Message.equals, which matches non-Rover messages by receive time.
     * The rest of the list is then sorted and written back to the cache.
     */
    private void deleteMessageFromCache(Message adapterItem){
        if(messageList.remove(adapterItem)){
            MessageCache.sortAndStoreMessageList(this, messageList);
        } else {
            Log.e("Message Center", "Failed deleting message");
        }
    }

    /**
     * Rover messages are deleted one by one, while Lava ids are gathered for a single batch call.
     * Local messages are skipped here because the caller clears the cache itself.
     */
    private void deleteAllThirdPartyMessages(){
        List<String> messageIds = new ArrayList<>();
        for(Message message : mMessageCenterAdapter.getAllItems()){
            if(message.isRoverMessage()) {
                RoverIntegration.INSTANCE.deleteRoverMessage(message.getRoverMessage());
            } else if (message.isLavaMessage()){
                messageIds.add(message.getLavaInboxMessage().getMessageId());
            }
        }
        if(messageIds.size() > 0){
            LSDK.Inbox.deleteMessages(messageIds, null);
        }
    }

    @Override
    public void onNewNotificationsReceived(final List<Notification> notificationList) {
        DLog.v("Rover2", "Got " + notificationList.size() + " new rover messages!");
      // Adapter and view changes run on the UI thread, as RecyclerView needs.
      MessageCenterActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            final List<Message> newMessages = new ArrayList<>();
            for(Notification notification : notificationList){
              // Deleted notifications and ids already shown are skipped.
              if (!notification.isDeleted() && !isDuplicateRoverNotification(notification)) {
                Message newRoverMessage = new Message(notification);
                newMessages.add(newRoverMessage);
              }
            }
            mMessageCenterAdapter.addMessages(newMessages);
            boolean empty = mMessageCenterAdapter.getItemCount() == 0;
            mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            mTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
          }
        });

    }

    /**
     * Scans every adapter row and compares Rover ids, so the cost grows with the list size.
     */
    private boolean isDuplicateRoverNotification(Notification newNotification){
        for (Message m : mMessageCenterAdapter.getAllItems()){
            if (m.isRoverMessage() && m.getRoverMessage().getId().equals(newNotification.getId())){
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_messagecenter;
    }

    @Override
    public Object getAnalyticsExtraDataObject() {
        return getAnalyticsMajorString();
    }


  @Override
  public void onInboxMessage(boolean b, String message, List<LavaInboxMessage> list) {
    if(b){
      final List<Message> newMessages = new ArrayList<>();
      for(LavaInboxMessage inboxMessage : list){
        // Set.add returns false for an id already seen, which drops the duplicate.
        if (lavaMessageIdSet.add(inboxMessage.getMessageId())) {
          Log.d("MESSAGE_CENTER", "onInboxMessage() called with: message id added = [" + inboxMessage.getMessageId() + "]");
          Message newLavaMessage = new Message(inboxMessage, this);
          newMessages.add(newLavaMessage);
        }
      }

      // When nothing new came in, no UI work is posted and the spinner is not hidden on this path.
      if(newMessages.size() > 0){
        MessageCenterActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mMessageCenterAdapter.addMessages(newMessages);
            // The list is shown directly because at least one message was just added.
            mRecyclerView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
            postHideSpinner();
          }
        });
      }
    }else{
      postHideSpinner();
      Log.d("MESSAGE_CENTER", "onInboxMessage() called with: b = [" + b + "], error message if any = [" + message + "]");
    }

  }

  @Override
  public void onInboxMessageUpdate(boolean b, String s) {
    postHideSpinner();
    Log.d("MESSAGE_CENTER", "onInboxMessageUpdate() called with: b = [" + b + "], message if any = [" + s + "]");
  }

}
