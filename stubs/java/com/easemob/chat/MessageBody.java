/* Small replacement for Easemob's MessageBody (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob.chat;

/**
 * The content of a chat message.
 */
public abstract class MessageBody {
}
