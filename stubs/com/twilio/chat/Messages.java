// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Messages {
  private final Channel channel;

  Messages(Channel channel) {
    this.channel = channel;
  }

  public void sendMessage(Message.Options options, CallbackListener<Message> listener) {
    Message.Media media = null;
    if (options.mediaStream != null) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try {
        if (options.progressListener != null) options.progressListener.onStarted();
        byte[] buffer = new byte[8192];
        for (int n; (n = options.mediaStream.read(buffer)) > 0; ) {
          bytes.write(buffer, 0, n);
          if (options.progressListener != null) options.progressListener.onProgress(bytes.size());
        }
      } catch (IOException e) {
        listener.onError(new ErrorInfo(e.getMessage()));
        return;
      }
      media = new Message.Media(options.mediaFileName, options.mediaType, bytes.toByteArray());
    }
    Message message;
    synchronized (Channel.class) {
      message = new Message(channel.identity, options.body, options.attributes, media);
      channel.state.messages.add(message);
    }
    // onCompleted gets the message's SID here, not a media SID as in the SDK.
    if (media != null && options.progressListener != null) options.progressListener.onCompleted(message.getSid());
    listener.onSuccess(message);
    channel.dispatch(l -> l.onMessageAdded(message));
  }

  public void getLastMessages(int count, CallbackListener<List<Message>> listener) {
    List<Message> messages;
    synchronized (Channel.class) {
      List<Message> all = channel.state.messages;
      messages = new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
    }
    listener.onSuccess(messages);
  }

  /** Marks every message read; answers how many are left unread, none. */
  public void setAllMessagesConsumedWithResult(CallbackListener<Long> listener) {
    listener.onSuccess(0L);
  }

  public void removeMessage(Message message, StatusListener listener) {
    boolean removed;
    synchronized (Channel.class) {
      removed = message != null && channel.state.messages.remove(message);
    }
    if (!removed) {
      listener.onError(new ErrorInfo("No such message"));
      return;
    }
    listener.onSuccess();
    channel.dispatch(l -> l.onMessageDeleted(message));
  }
}
