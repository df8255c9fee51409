package com.quanetra.www.broadcast;

/**
 * Receivers match on these string values, not on the constant names, so a changed string breaks
 * every receiver registered for it.
 */
public final class BroadcastActions {

    /**Task publish action**/
	public static final String Action_Publish_Task = "com.anta.www.ACTION_PUBLISH_TASK";
	
	/**Change user avatar**/
	public static final String Action_UpdateAvatar_Task = "com.anta.www.ACTION_CHANGE_AVATAR";
	
	/**An address has been chosen**/
	public static final String Action_addressChoosed = "com.quanetra.www.Action_addressChoosed"; 
	
	public static final String Action_listItemChoosed = "com.quanetra.www.Action_taskItemListChoosed"; 

}
