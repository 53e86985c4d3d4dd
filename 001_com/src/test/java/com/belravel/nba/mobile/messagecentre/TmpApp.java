package com.belravel.nba.mobile.messagecentre;
import android.content.Intent;
import com.belravel.nba.mobile.application.NBAMobileApplication;
public class TmpApp extends NBAMobileApplication { @Override public Intent getMessageCenterIntent() { return MessageCenterActivity.buildIntent(this); } }
