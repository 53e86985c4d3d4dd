/*
 * Runnable that inserts each entry of a parsed UserListRoot into the database with one
 * MySQLiteHelper.insertUserMap call per user. GetUserListHandler runs it on its own thread.
 */
package com.melrarex.lavasdk.network.responsehandler.executive;

import android.content.Context;

import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.model.executive.auth.UserList;
import com.melrarex.lavasdk.model.executive.auth.UserListRoot;

final class UserListSyncTask implements Runnable {

    final UserListRoot userListRoot;
    final Context context;
    UserListSyncTask(UserListRoot userListRoot, Context context){
        this.userListRoot = userListRoot;
        this.context = context;
    }

    @Override
    public void run() {
        // A null root or null list inserts nothing.
        if(userListRoot!=null && userListRoot.getUserList()!= null){
            for (UserList user : userListRoot.getUserList()){
                MySQLiteHelper.getInstance(context).insertUserMap(user);
            }
        }
    }
}
