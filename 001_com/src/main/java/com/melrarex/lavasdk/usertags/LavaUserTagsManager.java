package com.melrarex.lavasdk.usertags;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.model.scopetags.UserTags;
import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.usertags.TagsByScopeListener;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;
import com.melrarex.lavasdk.network.responsehandler.scopeTag.UserTagsResponseHandler;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * The type Lava user tags manager.
 */
public class LavaUserTagsManager {

    /**
     * Set once by getInstance and never replaced, so the context passed on the first call decides
     * whether the manager is usable.
     */
    private static LavaUserTagsManager sInstance;
    private Context mContext;

    /**
     * In-memory copy of the user's tags. It is filled from storage or by setUserTagsData, and
     * cleared by deleteUserTagsData.
     */
    private UserTagsData mUserTagsData;

    private LavaUserTagsManager(Context context) {
        if (context != null) {
            // The application context is kept so the singleton does not hold an Activity. A null
            // context leaves mContext null, and isInitialized then fails.
            this.mContext = context.getApplicationContext();
        }
    }

    /**
     * <h2>AddTag</h2>
     * Adds the tag to the given scope of the received UserTagsData and updates the server if needed
     */

    final void doAddTagAfterScopeTagDataReceived(UserTagsData userTagsData, String scope, String tag, UserTagsListener listener) {
        if (userTagsData == null) {
            CLog.e("scopeTagData received is null, Cannot do addTag");
            if (listener != null) {
                listener.onUserTags(false, "ScopeTagData is null, Cannot do addTag", null);
            }
            return;
        }
        boolean scopeFound = false;
        //process and update the scopeTag data
        List<UserTags> userTagsList = userTagsData.getUserTags();
        // Starts true so a missing list or a new scope is always sent. Only a matching scope that
        // already holds the tag turns it false.
        boolean requiredUpdate = true;
        if (userTagsList != null) {
            for (UserTags userTagsObj : userTagsList) {
                if (userTagsObj == null) {
                    continue;
                }
                String tempScope = userTagsObj.getScope();
                // Scopes match ignoring case, and entries with an empty scope are skipped. The
                // first match ends the loop.
                if (!TextUtils.isEmpty(tempScope) && tempScope.equalsIgnoreCase(scope)) {
                    scopeFound = true;
                    HashSet<String> tagSet = userTagsObj.getTags();
                    if (tagSet == null) {
                        tagSet = new HashSet<>();
                        tagSet.add(tag);
                        requiredUpdate = true;
                    } else {
                        // Checked before add, because after add contains would always be true. For
                        // example, with tags {a, b}, adding "a" gives false and no server call,
                        // while adding "c" gives true.
                        requiredUpdate = !tagSet.contains(tag);
                        tagSet.add(tag);
                    }
                    // Written back because a new set may have been created when the scope had
                    // none.
                    userTagsObj.setTags(tagSet);
                    break;
                }
            }
        } else {
            userTagsList = new ArrayList<>();
            requiredUpdate = true;
        }
        // This also covers a null list, which was replaced by an empty one above.
        if (!scopeFound) {
            //If scope not found, then create that scope and add that tag
            UserTags newUserTagsObj = new UserTags();
            newUserTagsObj.setScope(scope);
            HashSet<String> tagSet = new HashSet<>();
            tagSet.add(tag);
            newUserTagsObj.setTags(tagSet);
            userTagsList.add(newUserTagsObj);
        }
        // The list is stored back because it may be new. When the data came from getUserTagsData's
        // cache, this edits mUserTagsData itself before the server replies.
        userTagsData.setUserTags(userTagsList);

        if (requiredUpdate) {
            updateScopeTag(userTagsData, listener);
        } else {
            // An existing tag is reported with success false, but the data is still passed to the
            // listener.
            CLog.d("The tag is already exist - No need to update to server");
            if (listener != null) {
                listener.onUserTags(false, "The tag is already exist - No need to update to server", userTagsData);
            }
        }
    }

    /**
     * <h2>RemoveTag</h2>
     * Removes the tag from the given scope of the received UserTagsData and updates the server if needed
     */
    final void doRemoveTagAfterScopeTagDataReceived(UserTagsData scopeTagDataReceived, String scope,
                                                    String tag, UserTagsListener listener) {
        if (scopeTagDataReceived == null) {
            CLog.e("ScopeTagData received is null, Cannot remove tag.");
            if (listener != null) {
                listener.onUserTags(false, "ScopeTagData received is null, Cannot remove tag.", null);
            }
            return;
        }
        // Starts false, so an empty list, a missing scope or a missing tag all end in the failure
        // branch below.
        boolean requiredUpdate = false;
        List<UserTags> userTagsList = scopeTagDataReceived.getUserTags();
        if (userTagsList != null && !userTagsList.isEmpty()) {
            for (UserTags userTagsObj : userTagsList) {
                if (userTagsObj == null) {
                    continue;
                }
                String tempScope = userTagsObj.getScope();
                if (!TextUtils.isEmpty(tempScope) && tempScope.equalsIgnoreCase(scope)) {
                    HashSet<String> tagSet = userTagsObj.getTags();
                    if (tagSet != null) {
                        // remove returns true only if the tag was present.
                        requiredUpdate = tagSet.remove(tag);
                        // A scope left with no tags is dropped from the list. Removing inside the
                        // for-each works only because the loop breaks right after; continuing
                        // would throw ConcurrentModificationException.
                        if (tagSet.isEmpty()) {
                            userTagsList.remove(userTagsObj);
                        }
                        // The break sits inside the null check, so a matching scope with null tags
                        // does not stop the search.
                        break;
                    }
                }
            }
        }
        if (requiredUpdate) {
            //update the scope tags to the Server
            updateScopeTag(scopeTagDataReceived, listener);
        } else {
            if (listener != null) {
                // The same message is used when the scope itself is absent.
                listener.onUserTags(false, "Cannot remove tag, Tag is not present for scope -" + scope, null);
            }
            CLog.e("Cannot remove tag, Tag is not present for scope -" + scope);
        }
    }

    /**
     * <h2>SetTag</h2>
     * Replaces the tags of the given scope in the received UserTagsData and updates the server if needed
     */
    final void doSetTagAfterScopeTagDatareceived(UserTagsData userTagsData, String scope, HashSet<String> tags, UserTagsListener listener) {
        if (userTagsData == null) {
            CLog.e("ScopeTagData received is null, Cannot do SetTag.");
            if (listener != null) {
                listener.onUserTags(false, "ScopeTagData received is null, Cannot do SetTag.", null);
            }
            return;
        }
        boolean scopeFound = false;
        List<UserTags> scopeTagsList = userTagsData.getUserTags();
        boolean requiredUpdate = true;
        if (scopeTagsList != null) {
            for (UserTags userTagsObj : scopeTagsList) {
                if (userTagsObj == null) {
                    continue;
                }
                String tempScope = userTagsObj.getScope();
                if (!TextUtils.isEmpty(tempScope) && tempScope.equalsIgnoreCase(scope)) {
                    scopeFound = true;
                    HashSet<String> tagSet = userTagsObj.getTags();
                    if (tagSet == null) {
                        tagSet = new HashSet<>();
                    }
                    //if the set tags are not same
                    requiredUpdate = !tagSet.equals(tags);
                    // The existing set is emptied in place, then refilled or dropped with its
                    // scope.
                    tagSet.clear();
                    // Null or empty tags remove the scope from the list. If the scope had null
                    // tags and the new set is empty, both sets are empty and equal, so the scope
                    // is dropped locally without a server call.
                    if (tags != null && !tags.isEmpty()) {
                        tagSet.addAll(tags);
                        userTagsObj.setTags(tagSet);
                    } else {
                        //remove this scope from the list
                        scopeTagsList.remove(userTagsObj);
                    }
                    break;
                }
            }
        } else {
            // With no list at all there is nothing to clear, so empty tags fail here.
            if (tags == null || tags.isEmpty()) {
                if (listener != null) {
                    listener.onUserTags(false, "Cannot set tag, tags is empty", null);
                }
                CLog.e("Cannot set tag, tags not present");
                return;
            } else {
                scopeTagsList = new ArrayList<>();
            }
            requiredUpdate = true;
        }
        // A scope is created only for a non-empty set. When the scope is missing and tags are
        // empty, nothing is added, but requiredUpdate stays true.
        if (!scopeFound && tags != null && !tags.isEmpty()) {
            //Need to add a scope and set tag to that scope
            UserTags newUserTagsObj = new UserTags();
            newUserTagsObj.setScope(scope);
            newUserTagsObj.setTags(tags);
            scopeTagsList.add(newUserTagsObj);
        }
        userTagsData.setUserTags(scopeTagsList);
        if (requiredUpdate) {
            updateScopeTag(userTagsData, listener);
        } else {
            CLog.d("Tags are same with existing tags - No need to update to server");
            if (listener != null) {
                listener.onUserTags(false, "Tags are same with existing tags - No need to update to server", userTagsData);
            }
        }
    }

    /**
     * This method is used to get context
     *
     * @return context
     */
    private Context getContext() {
        return mContext;
    }

    /**
     * This method is used to create singleton object of LavaUserTagsManager
     *
     * @param context this context should be Activity or Application Context.
     * @return LavaUserTagsManager Instance
     */
    public static LavaUserTagsManager getInstance(Context context) {
        // Lazy creation; the context argument is ignored once an instance exists.
        if (sInstance == null) {
            sInstance = new LavaUserTagsManager(context);
        }
        return sInstance;
    }

    /**
     * This method is used to check whether the manager is initialized or not
     *
     * @return the boolean
     */
    private boolean isInitialized() {
        // Checks the static instance, not this. A null context at first creation keeps this false
        // for the life of the process.
        if (sInstance == null || sInstance.getContext() == null) {
            CLog.e("LavaScopeTagManager not initialized, Context is null");
            return false;
        }
        return true;
    }

    /**
     * Method to process for tags by scope
     *
     * @param scope        the scope
     * @param userTagsData the user tags data
     * @param listener     the listener
     */
    final void processForTagsByScope(String scope, UserTagsData userTagsData, TagsByScopeListener listener) {
        // Checked here because getTagsByScope passes the scope through unchecked.
        if (TextUtils.isEmpty(scope)) {
            if (listener != null) {
                listener.onTagsByScope(false, "Scope cannot be null or empty", null);
            }
            return;
        }
        if (userTagsData == null) {
            if (listener != null) {
                listener.onTagsByScope(false, "UserTagsData is null, Cannot get tags for scope : " + scope, null);
            }
            return;
        }
        List<UserTags> userTagsList = userTagsData.getUserTags();
        if (userTagsList == null) {
            if (listener != null) {
                listener.onTagsByScope(false, "userTagaList is null, Cannot get tags for scope : " + scope, null);
            }
            return;
        }
        boolean scopeFound = false;
        for (UserTags userTagsObj : userTagsList) {
            // Like add, remove and set, this match ignores case.
            if (scope.equalsIgnoreCase(userTagsObj.getScope())) {
                scopeFound = true;
                HashSet<String> tagSet = userTagsObj.getTags();
                if (tagSet == null) {
                    if (listener != null) {
                        listener.onTagsByScope(false, "Tags is null for scope : " + scope, null);
                    }
                } else if (listener != null) {
                    listener.onTagsByScope(true, "success", tagSet);
                }
                break;
            }
        }
        if (!scopeFound) {
            if (listener != null) {
                listener.onTagsByScope(false, "Scope " + scope + " is does not exist", null);
            }
        }
    }

    /**
     * This method is internally used to update the latest scopedTagData to server
     *
     * @param userTagsData scopeTagData to send to server.
     * @param listener UserTagsListener object.
     */
    private void updateScopeTag(UserTagsData userTagsData, UserTagsListener listener) {
        // Validate Context
        if (!isInitialized()) {
            if (listener != null) {
                listener.onUserTags(false, "LavaScopeTagManager is not initialized", null);
            }
            return;
        }
        // Validate userTagsData
        if (userTagsData == null) {
            if (listener != null) {
                listener.onUserTags(false, "ScopeTagData generated is null", null);
            }
            return;
        }
        //set userId if available
        String internalId = LSDK.Auth.getInternalId();
        if (!TextUtils.isEmpty(internalId)) {
            userTagsData.setUserId(internalId);
        }
        //need to get JsonObjectBody for the ScopedTagData object
        JSONObject jsonObjectBody;
        try {
            jsonObjectBody = UserTagsResponseHandler.parseUserTagsDataToJsonObject(userTagsData);
            if (jsonObjectBody == null) {
                if (listener != null) {
                    listener.onUserTags(false, "JsonObject for ScopedTagData is null", null);
                }
                return;
            }
            //do the api call
            ApiManager.getsInstance(getContext()).updateScopeTag(jsonObjectBody, listener, false, 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to add tag to the specific scope
     *
     * @param scope    the scope
     * @param tag      the tag
     * @param listener the listener
     */
    public void addTag(final String scope, final String tag, final UserTagsListener listener) {
        if (!isInitialized()) {
            if (listener != null) {
                listener.onUserTags(false, "Add Tag failed, LavaScopeTagManager not initialized!", null);
            }
            CLog.e("Add Tag failed, LavaScopeTagManager not initialized!");
            return;
        }
        if (TextUtils.isEmpty(scope) || TextUtils.isEmpty(tag)) {
            if (listener != null) {
                listener.onUserTags(false, "Scope or Tag is null or empty, Cannot add tag", null);
            }
            CLog.e("Scope or Tag is null or empty, Cannot add tag");
            return;
        }
        // The current data is fetched first. AddTagCallback then applies the change and sends it.
        getUserTagsData(new AddTagCallback(this, scope, tag, listener));
    }

    /**
     * This method is used to delete the stored scope tag data
     */
    public void deleteUserTagsData() {
        if (!isInitialized()) {
            return;
        }
        try {
            // Both copies are cleared; otherwise getUserTagsData would reload the stored data.
            mUserTagsData = null;
            SPManager.getInstance(sInstance.getContext()).deleteUserTags();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * This method is used to get scopeTagData Object from cache memory
     *
     * @return cached UserTagsData object
     */
    public UserTagsData getCachedUserTagsdata() {
        if (!isInitialized()) {
            return null;
        }
        // Reads storage without filling mUserTagsData and never calls the server, unlike
        // getUserTagsData.
        if (mUserTagsData == null) {
            return SPManager.getInstance(sInstance.getContext()).getUserTagsData();
        }
        return mUserTagsData;
    }

    /**
     * This method is used to get all the tags for scope
     *
     * @param scope    the scope
     * @param listener the listener
     */
    public void getTagsByScope(final String scope, final TagsByScopeListener listener) {
        //check whether LavaUserTagsManager is initialized or not
        if (!isInitialized()) {
            if (listener != null) {
                listener.onTagsByScope(false, "LavaUserTagsManager is not initialized", null);
            }
            return;
        }
        //do getUserTagsData first
        //then do the processForTagsByScope() code using the received UserTagsData
        getUserTagsData(new TagsByScopeCallback(this, scope, listener));

    }

    /**
     * This method is used to get UserTagsData object
     *
     * @param listener the listener
     */
    public void getUserTagsData(UserTagsListener listener) {
        //check whether initialized or not
        if (!isInitialized()) {
            if (listener != null) {
                listener.onUserTags(false, "LavaUserTagsManager is not initialized", null);
            }
            return;
        }
        //Check whether scopeTagData available in memory
        if (mUserTagsData == null) {
            //check in storage
            mUserTagsData = SPManager.getInstance(sInstance.getContext()).getUserTagsData();
            if (mUserTagsData == null) {
                //send request to get scopeTagData
                requestUserTagsData(listener);
                return;
            }
        }
        if (listener != null) {
            listener.onUserTags(true, "success", mUserTagsData);
        }
    }

    /**
     * This method is used to remove tag from the specified scope
     *
     * @param scope    the scope
     * @param tag      the tag
     * @param listener the listener
     */
    public void removeTag(final String scope, final String tag, final UserTagsListener listener) {
        if (!isInitialized()) {
            if (listener != null) {
                listener.onUserTags(false, "Remove tag failed, LavaScopeTagManager not initialized!", null);
            }
            CLog.e("Remove tag failed, LavaScopeTagManager not initialized!");
            return;
        }
        if (TextUtils.isEmpty(scope) || TextUtils.isEmpty(tag)) {
            if (listener != null) {
                listener.onUserTags(false, "Scope or Tag is null or empty, Cannot remove tag", null);
            }
            CLog.e("Scope or Tag is null or empty, Cannot remove tag");
            return;
        }
        getUserTagsData(new RemoveTagCallback(this, scope, tag, listener));
    }

    /**
     * This method is used to perform API request asynchronously to get UserTagsData object from server
     *
     * @param listener the listener
     */
    public void requestUserTagsData(UserTagsListener listener) {
        //check whether initialized or not
        if (!isInitialized()) {
            // Returns without calling the listener.
            return;
        }
        // The server request needs the internal id. Without it the listener gets a failure.
        if (!TextUtils.isEmpty(LSDK.Auth.getInternalId())) {
            ApiManager.getsInstance(sInstance.getContext()).getUserTags(LSDK.Auth.getInternalId(), listener, false, 1);
        } else {
            CLog.e("InternalId or UserId is null, cannot request for userTag");
            if (listener != null) {
                listener.onUserTags(false, "UserId is null, cannot request for userTag", null);
            }
        }
    }

    /**
     * This method is used to set tag to the specified scope
     *
     * @param scope    the scope
     * @param tags     the tag set
     * @param listener the listener
     */
    public void setTags(final String scope, final HashSet<String> tags, final UserTagsListener listener) {
        if (!isInitialized()) {
            if (listener != null) {
                listener.onUserTags(false, "Set tag failed, LavaScopeTagManager not initialized!", null);
            }
            CLog.e("Set tag failed, LavaScopeTagManager not initialized!");
            return;
        }
        // tags may be null or empty here; for an existing scope, that removes it.
        if (TextUtils.isEmpty(scope)) {
            if (listener != null) {
                listener.onUserTags(false, "Scope  is null or empty, Cannot set tag", null);
            }
            CLog.e("Scope  is null or empty, Cannot set tag");
            return;
        }
        getUserTagsData(new SetTagCallback(this, scope, tags, listener));
    }

    /**
     * Set UserTagsData object
     *
     * @param userTagsData the user tags data
     */
    public void setUserTagsData(UserTagsData userTagsData) {
        // Null is ignored; deleteUserTagsData is the way to clear the cache.
        if (userTagsData == null) {
            return;
        }
        this.mUserTagsData = userTagsData;
    }
}
