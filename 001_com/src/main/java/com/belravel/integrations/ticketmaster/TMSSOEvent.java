/*
 * Holds a signed-in member's email, feature URL string and names; the launcher activity posts it
 * on RxBus when it restores a stored login. Fields are set only by the constructors and read
 * through the getters.
 */
package com.belravel.integrations.ticketmaster;

public class TMSSOEvent{

   private String mEmail;
   private String mFeatureYCurl;
   private String mFirstName;
   private String mLastName;
   /**
    * Leaves both names null, so getFirstName and getLastName return null for events built this
    * way.
    */
   public TMSSOEvent(String mEmail, String mFeatureYCurl) {
       this.mEmail = mEmail;
       this.mFeatureYCurl = mFeatureYCurl;
   }

    public TMSSOEvent(String email, String featureYCurl, String fName, String lName) {
        this.mEmail = email;
        this.mFeatureYCurl = featureYCurl;
        this.mFirstName = fName;
        this.mLastName = lName;
    }

   public String getEmail(){
       return this.mEmail;
   }

   public String getFeatureYCurl() {
       return this.mFeatureYCurl;
   }

   public String getFirstName() { return mFirstName;}

   public String getLastName() {return this.mLastName;}
}
