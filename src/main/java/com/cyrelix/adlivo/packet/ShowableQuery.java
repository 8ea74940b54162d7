/*
 * The caller fills Call_HasAdKeys, and queryShowable appends the server's showable keys to
 * Reply_ShowableAdKeys.
 */
package com.cyrelix.adlivo.packet;

import com.cyrelix.adlivo.util.ObjectList;

public final class ShowableQuery
{
	public ObjectList Call_HasAdKeys = new ObjectList(String.class);
	public ObjectList Reply_ShowableAdKeys = new ObjectList(String.class);
}
