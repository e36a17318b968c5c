// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Message {
  public enum UpdateReason { BODY, ATTRIBUTES }

  public static class Options {
    String body;
    InputStream mediaStream;
    String mediaType;
    String mediaFileName;
    Attributes attributes;
    ProgressListener progressListener;

    public Options withBody(String body) {
      this.body = body;
      return this;
    }

    public Options withMedia(InputStream input, String contentType) {
      mediaStream = input;
      mediaType = contentType;
      return this;
    }

    public Options withMediaFileName(String fileName) {
      mediaFileName = fileName;
      return this;
    }

    public Options withAttributes(Attributes attributes) {
      this.attributes = attributes;
      return this;
    }

    public Options withMediaProgressListener(ProgressListener listener) {
      progressListener = listener;
      return this;
    }
  }

  public static class Media {
    private final String fileName;
    private final String type;
    private final byte[] bytes;

    Media(String fileName, String type, byte[] bytes) {
      this.fileName = fileName;
      this.type = type;
      this.bytes = bytes;
    }

    public String getFileName() {
      return fileName;
    }

    public String getType() {
      return type;
    }

    /**
     * The progress listener is never called here, whereas the SDK reports a download's start,
     * progress and completion to it.
     */
    public void download(OutputStream output, StatusListener listener, ProgressListener progress) {
      try {
        output.write(bytes);
        listener.onSuccess();
      } catch (IOException e) {
        listener.onError(new ErrorInfo(e.getMessage()));
      }
    }
  }

  private final String author;
  private final String body;
  private final Attributes attributes;
  private final Media media;

  Message(String author, String body, Attributes attributes, Media media) {
    this.author = author;
    this.body = body;
    this.attributes = attributes;
    this.media = media;
  }

  public static Options options() {
    return new Options();
  }

  public String getSid() {
    return "IM" + Integer.toHexString(System.identityHashCode(this));
  }

  public String getAuthor() {
    return author;
  }

  public Member getMember() {
    return new Member(author);
  }

  public String getMessageBody() {
    return body;
  }

  public Attributes getAttributes() {
    return attributes;
  }

  public Media getMedia() {
    return media;
  }
}
