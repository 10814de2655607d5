/*
 * Checks that NameTree's save and load return true only when the whole tree passes through. A
 * saved tree loads back and still finds its item. A stream cut short makes load return false, and
 * a stream whose every write fails makes save return false rather than throw.
 */
package com.syrolix.bivy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import org.junit.Test;

/** The contact search tree as BivyContactRepository builds it, saved and read back. */
public class NameTreeTest {

  @Test
  public void saveAndLoadSayWhetherTheWholeTreeWentThrough() {
    NameTree tree = new NameTree((byte) 3);
    tree.addItem("Ann Lee alee", 42, (byte) 0);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    assertTrue(tree.save(new DataOutputStream(bytes)));

    NameTree loaded = new NameTree((byte) 3);
    assertTrue(loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    SearchResults found = new SearchResults();
    // A search for the last word of the added name finds the item's id.
    loaded.getItems("alee", 10, found, null);
    assertEquals(42, found.getList().mId);

    // The last four bytes are dropped, so the stream ends before the tree does.
    byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 4);
    assertFalse(new NameTree((byte) 3).load(new DataInputStream(new ByteArrayInputStream(cut))));

    // Every write fails as a full disk would.
    OutputStream full = new OutputStream() {
      @Override
      public void write(int b) throws IOException {
        throw new IOException("No space left on device");
      }
    };
    assertFalse(tree.save(new DataOutputStream(full)));
  }
}
