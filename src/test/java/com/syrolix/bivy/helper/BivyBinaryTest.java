/*
 * Builds a user item and a track item with BivyBinaryWriter and writes them as one set to a byte
 * stream. It then parses the bytes with BivyBinary and checks that every field reads back as
 * written, including the large string form and a float list. It also checks the set's position
 * numbers and that an absent field yields its default.
 */
package com.syrolix.bivy.helper;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The binary format that the servers answer in and that the app writes for itself. */
public class BivyBinaryTest {

  @Test
  public void writtenItemsReadBackFieldByField() {
    BivyBinary.BivyBinaryItem user = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.USER);
    user.addField(BivyBinary.User.ID, 1001L);
    user.addField(BivyBinary.User.USER_NAME, "hiker");
    user.addField(BivyBinary.User.ABOUT, "x".repeat(300)); // past 255 bytes: the large string form
    user.addFloatListField(BivyBinary.User.LATITUDE, Arrays.asList(1.5f, -2.25f));
    BivyBinary.BivyBinaryItem track = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.TRACK);
    track.addField(1, 7);

    BivyBinary.BivyBinaryWriter writer = new BivyBinary.BivyBinaryWriter();
    writer.addItem(user);
    writer.addItem(track);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // 3 is the index of this set's first item and 9 the count of items still to come. The reader
    // returns 9 as written, and gives 3 + 2 items = 5 as the start of the next set.
    writer.writeToStream(3, 9, out);

    BivyBinary bb = new BivyBinary(out.toByteArray());
    assertEquals(2, bb.getNumberItems());
    assertEquals(5, bb.getIndextOfFirstItemInNextSet()); // this set starts at 3 and holds 2
    assertEquals(9, bb.getNumItemsRemaining());
    // gotoItem moves the reader to the item at that index and returns its type; the field reads
    // that follow come from that item.
    assertEquals(BivyBinary.ItemType.USER, bb.gotoItem(0));
    assertEquals(1001L, bb.getField(BivyBinary.User.ID, 0L));
    assertEquals("hiker", bb.getField(BivyBinary.User.USER_NAME, ""));
    assertEquals(300, bb.getField(BivyBinary.User.ABOUT, "").length());
    List<Float> lats = bb.getFloatListField(BivyBinary.User.LATITUDE, null);
    assertEquals(Arrays.asList(1.5f, -2.25f), lats);
    assertEquals("missing", bb.getField(BivyBinary.User.EMAIL, "missing"));
    assertEquals(BivyBinary.ItemType.TRACK, bb.gotoItem(1));
    assertEquals(7, bb.getField(1, 0));
  }
}
