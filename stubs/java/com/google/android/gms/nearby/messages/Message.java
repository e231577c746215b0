// Stand-in for com.google.android.gms.nearby.messages.Message of play-services-nearby (see
// com.google.android.gms.nearby.Nearby): a message found by a subscription. None is made here.
package com.google.android.gms.nearby.messages;

public class Message {
}
