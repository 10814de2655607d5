/*
 * Keeps one shared BivyStickData in a static field and persists it as a fixed binary record in
 * credit_data.txt under the app's files directory. getBivyStickData creates the object on first
 * use and fills it through load, and save writes it back. Both load and save act on the static
 * field, so it must exist, through getBivyStickData, before either is called directly. The record
 * layout is defined only by the matching read and write order in the two methods.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.model.BivyStickData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BivyStickDataManager {

  /**
   * Shared instance that stays null until getBivyStickData first runs; being public, callers can
   * also replace it directly.
   */
  public static BivyStickData sBivyStickData;

  /**
   * The first call builds and loads the data; later calls return the same object without rereading
   * the file.
   */
  public static BivyStickData getBivyStickData() {
    if(sBivyStickData == null)
      init();
    return sBivyStickData;
  }

  private static void init() {
    sBivyStickData = new BivyStickData();
    load();
  }


  /**
   * Reads ten ints, then one long, then one int, 52 bytes in all (10×4 + 8 + 4). If the file is
   * missing or too short, the IOException is only printed: fields read before the failure keep
   * their new values and the rest keep their old ones.
   */
  public  static void load() {
    File newFile = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "credit_data.txt");
    DataInputStream in;
    try (FileInputStream fis = new FileInputStream(newFile)) {
        in = new DataInputStream(fis);
        sBivyStickData.setBivyStickCredits( in.readInt());
        sBivyStickData.setBivyStickTotal( in.readInt());
        sBivyStickData.setBivyOutgoing(in.readInt());
        sBivyStickData.setBivyIncoming(in.readInt());
        sBivyStickData.setBivyWeatherBasic(in.readInt());
        sBivyStickData.setBivyWeatherPremium(in.readInt());
        sBivyStickData.setBivyTracking(in.readInt());
        sBivyStickData.setBivyMailbox(in.readInt());
        sBivyStickData.setBivyPrePaid(in.readInt());
        sBivyStickData.setBivyStickCustomerVersion( in.readInt());
        sBivyStickData.setBivyStickPlanCategory( in.readLong());
        sBivyStickData.setBivyStickState( in.readInt());
    } catch (IOException e) {
        e.printStackTrace();
    }
  }

  /**
   * Overwrites the whole file with the same 52-byte layout that load expects; adding or reordering
   * a field here needs the same change in load, or every value after it is misread.
   */
  public static void save()
  {
    File newFile = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "credit_data.txt");
    DataOutputStream out;
    try (FileOutputStream fos = new FileOutputStream(newFile)) {
        out = new DataOutputStream(fos);
        out.writeInt(sBivyStickData.getBivyStickCredits());
        out.writeInt(sBivyStickData.getBivyStickTotal());
        out.writeInt(sBivyStickData.getBivyOutgoing());
        out.writeInt(sBivyStickData.getBivyIncoming());
        out.writeInt(sBivyStickData.getBivyWeatherBasic());
        out.writeInt(sBivyStickData.getBivyWeatherPremium());
        out.writeInt(sBivyStickData.getBivyTracking());
        out.writeInt(sBivyStickData.getBivyMailbox());
        out.writeInt(sBivyStickData.getBivyPrePaid());
        out.writeInt(sBivyStickData.getBivyStickCustomerVersion());
        out.writeLong(sBivyStickData.getBivyStickPlanCategory());
        out.writeInt(sBivyStickData.getBivyStickState());
        // Flushes before the try block closes only the underlying file stream.
        out.flush();
    } catch (IOException e) {
        e.printStackTrace();
    }
  }
}
