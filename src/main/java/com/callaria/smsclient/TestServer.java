/*
 * Stand-alone test peer on port 1300 that accepts any number of clients and serves each on its own
 * thread. Each line received gets the reply ACK if it starts with "M=" and NAK otherwise. The line
 * "quit" ends the session without a reply, as does the client closing the connection.
 */
package com.callaria.smsclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 测试用服务端：以"M="开头的行回复ACK，其他回复NAK
 */
public class TestServer {
  private static final Log logger = LogFactory.getLog(TestServer.class);

  public static void main(String[] args) throws IOException {
    log("开始监听1300端口...");
    ServerSocket s = new ServerSocket(1300);
    while(true) {
      Socket c = s.accept();
      log("建立连接,IP:" + c.getInetAddress() + ",Port:" + c.getPort());
      // One thread per connection; the accept loop has no exit, so the server runs until the
      // process is stopped.
      new Thread(new SocketWork(c)).start();
    }
  }

  private static class SocketWork implements Runnable {
    Socket c;
    PrintWriter writer;
    BufferedReader reader;
    public SocketWork(Socket c) throws IOException {
      this.c = c;
      reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
      writer = new PrintWriter(c.getOutputStream());
    }

    public void run() {
      try {
        while(true) {
          String s = reader.readLine();
          if(s == null) {
            log("客户端已经关闭！");
            break;
          }
          log("收到信息:" + s);
          if("quit".equals(s)) {
            break;
          }
          if(s.startsWith("M=")) {
            writer.println("ACK");
          }else {
            writer.println("NAK");
          }
          // The PrintWriter has no auto-flush, so without this the reply would stay buffered and
          // the client would wait for it.
          writer.flush();
        }
      }catch(Exception e) {
        log("通信错误！", e);
      }finally {
        try {
          reader.close();
          c.close();
          writer.close();
        }catch(Exception e) { }
      }
    }
  }

  static void log(String msg) {
    log(msg, null);
  }

  static void log(String msg, Throwable e) {
    // Every message is logged at error level with the current time as a prefix, so it shows even
    // when lower levels are off. Stack traces go to standard error.
    logger.error(new Timestamp(new Date().getTime()) + " " + msg);
    if(e != null) {
      e.printStackTrace();
    }
  }
}
