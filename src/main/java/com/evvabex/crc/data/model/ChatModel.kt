/*
 * Mutable chat message record; every field is nullable and starts as null.
 */
package com.evvabex.crc.data.model

class ChatModel {
     var senderId: String?=null //message 's sender id
     var recieverId: String?=null
     var message: String?=null
     var mediaUrl: String?=null
     var timestamp: String?=null
     var isMedia: Boolean?=null
}
