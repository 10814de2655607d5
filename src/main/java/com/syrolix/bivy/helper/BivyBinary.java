/*
 * Reads and writes a compact binary container of typed items, each holding a table of numbered
 * fields. A buffer starts with an 11-byte header (version, set index, remaining count, item
 * count), then one 5-byte entry per item giving its type and offset, then the item bodies. Each
 * body is a field count, 3-byte field entries and the field data, where every value starts with a
 * type byte. BivyBinary reads a received buffer: gotoItem moves a cursor to one item, and the
 * getField family then looks fields up within that item only, returning the caller's default when
 * a field is missing, truncated or of another type. BivyBinaryItem collects the fields of one
 * item, BivyBinaryWriter lays items out in the same format, and handleBivyBinaryData walks every
 * item and hands it to the parser for its type.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.bluetooth.Transform;
import com.syrolix.bivy.gog.GroupManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reader state is a cursor over a single byte array: the header values are decoded once in the
 * constructor, and the current-item values change on every gotoItem call, so reading two items in
 * turn on one instance mixes their results.
 */
public class BivyBinary {
	/**
	 * Written as the first byte of every buffer by BivyBinaryWriter; the reader stores the byte it
	 * finds in m_version.
	 */
	public static final int VERSION = 1;

	/**
	 * Byte positions inside the header: version byte at 0, set index int at 1 to 4,
	 * remaining-items int at 5 to 8 and item count short at 9 to 10, which is why HEADER_SIZE is
	 * 11.
	 */
	public static final int VERSION_OFFSET = 0;
	public static final int SETINDEX_OFFSET = 1;
	public static final int REMAINING_OFFFSET = 5;
	public static final int NUMITEMS_OFFSET = 9;
	public static final int HEADER_SIZE = 11;
	/**
	 * Each item table entry is a type byte plus a 4-byte offset; each field table entry is an id
	 * byte plus a 2-byte offset.
	 */
	public static final int ITEMENTRY_SIZE = 5;
	public static final int FIELDENTRY_SIZE = 3;
	
	/**
	 * Field id constants for account items; like every id set here, these values go into the
	 * one-byte id slot of a field table entry, so only their low 8 bits are kept.
	 */
	public class UserAccount{
		public static final int ID = 1;
		public static final int DEVICE_ID = 2;
		public static final int SESSION_KEY = 3;
		public static final int WEB_SESSION_KEY = 4;
		public static final int AUTH_KEY = 5;
	}
	
	/**
	 * Ids are not contiguous: the score and level pairs sit at 40 to 49, location fields at 30 to
	 * 34 and collection fields at 60 to 81, so a new field needs a value not already used in this
	 * set.
	 */
	public class User{
		public static final int ID = 1;
		public static final int EMAIL = 2;
		public static final int USER_NAME = 3;
		public static final int FIRST_NAME = 4;
		public static final int LAST_NAME = 5;
		public static final int CITY = 6;
		public static final int STATE = 7;
		public static final int COUNTRY = 8;
		public static final int ABOUT = 9;
		public static final int WEBSITE = 10;
		public static final int BIRTHDAY = 11;
		public static final int GENDER = 12;
		public static final int WEIGHT = 13;
		public static final int REPUTATION = 14;
		public static final int LOCATION_PRIVACY = 15;
		public static final int TRACKS_PRIVACY = 16;
		public static final int STATS_PRIVACY = 17;
		public static final int ACTIVITY_PRIVACY = 18;
		public static final int JOIN_TIME = 19;
		public static final int LAST_MODIFIED_TIME = 20;
		public static final int PREMIUM_EXP = 21;
		
		public static final int CONTRIBUTE_SCORE = 41;
		public static final int CONTRIBUTE_LEVEL = 40;
		public static final int TRAILS_SCORE = 43;
		public static final int TRAILS_LEVEL = 42;
		public static final int WATERWAYS_SCORE = 47;
		public static final int WATERWAYS_LEVEL = 46;
		public static final int CLIMBING_SCORE = 45;
		public static final int CLIMBING_LEVEL = 44;
		public static final int OFFROAD_SCORE = 49;
		public static final int OFFROAD_LEVEL = 48;
		
		public static final int LATITUDE = 30;
		public static final int LONGITUDE = 31;
		public static final int LOCATION_TIME = 32;
		public static final int ACTIVE_TRACK = 33;
		public static final int TRACK_TIME = 34;

		public static final int WAYPOINTS = 68;
		public static final int TRACKS = 67;

		public static final int BOOKMARKS = 69;
		public static final int FRIENDS = 80;
		public static final int FRIENDS_OF = 81;
		
		public static final int CLAIMED_ADVENTUERS = 70; 
		public static final int CONFIRMED_ADVENTURES = 71; 
		public static final int CLAIMED_ROUTES = 72; 
		public static final int CONFIRMED_ROUTES = 73; 
		public static final int COMMENTS = 74; 

		public static final int ACCEPTED_ADVENTURES = 65; 
		public static final int REJECTED_ADVENTURES = 66; 
		
		public static final int SHARED_ADVENTURES = 63; 
		public static final int SHARED_ROUTES = 64; 
		public static final int NUM_COMMENTS = 61; 
		public static final int PHOTOS = 60; 
		public static final int NUM_CORRECTIONS = 62; 
	}

	/**
	 * Only the id is defined for this item type.
	 */
	public class Adventure{
		public static final int ID = 1;
		
	}

	public class Track{
		public static final int ID = 1;
		public static final int ORIGINAL_ID = 2;
		public static final int NAME = 3;
		public static final int DESCRIPTION = 4;
		public static final int USER_ID = 5;
		public static final int TRAIL_ID = 6;
		public static final int PHOTOS = 7;
		public static final int CREATE_TIME = 8;
		public static final int ADV_OR_ROUTE_TYPE = 9;
		public static final int ADV_OR_ROUTE_IDS = 10;
		public static final int LAST_MODIFIED_TIME = 11;
		public static final int CALORIES = 20;
		public static final int DURATION = 21;
		public static final int RESTIME = 22;
		public static final int TOPSPEED = 23;
		public static final int ELEV_DOWN = 24;
		public static final int ELEV_UP = 25;
		public static final int ELEV_MIN = 26;
		public static final int ELEV_MAX = 27;
		public static final int HEIGHT = 28;
		public static final int LENGTH = 29;
		public static final int LATITUDE = 30;
		public static final int LONGITUDE = 31;
	}

	public class Message{
		public static final int ID = 1; 
		public static final int TIME = 2;
		public static final int TYPE = 3;
		public static final int SENDER_ID = 4;
		public static final int SENDER_EMAIL = 5; 
		public static final int MESSAGE = 6; 
	}

	/**
	 * Unlike the other id sets this one starts at 0; ids only need to be unique within one item,
	 * and getFieldOffset matches 0 like any other id.
	 */
	public class Comment{
		public static final int ID = 0; 
		public static final int COMMENT = 1; 
		public static final int USER_ID = 2;
		public static final int TIME = 3;
		public static final int ID_TYPE = 4;
		public static final int ADVROUTE_ID = 5;
	}

	public class Trail{
		public static final  int ID = 1;
		public static final  int POINTS = 2;
	}

	public class TrailEx{
		public static final  int ID = 1;
		public static final  int STARTTIME = 2;
		public static final  int LATS = 3;
		public static final  int LNGS = 4;
		public static final  int ELEVATION = 5;
		public static final  int TIMEOFFSETS = 6;
		public static final  int STARTINDEX = 7;
		public static final  int UPLOAD_PENDING = 8;
	}

	//group items..
	public static class Group{
		public static final  int SHORT_ID = 1; 
		public static final  int PHOTO_ID = 2; 
		public static final  int NAME = 3;
		public static final  int DESCRIPTION = 4;
		public static final  int TYPE_MASK = 5;
		public static final  int LATITUDE = 6;
		public static final  int LONGITUDE = 7; 
		public static final  int NUM_INGROUP = 8;
		public static final  int MEMBERS = 9;
		public static final  int MESSAGES = 10;
		public static final  int WAYPOINTS = 11;
		public static final  int PIN = 12;
	}
	
	public class GroupMember{
		public static final  int INDEX = 1;
		public static final  int GROUP_SHORT_ID = 2;
		public static final  int USER_ID = 3;
		public static final  int BIVYSTICK_ID = 4;
		public static final  int PHONE = 5;
		public static final  int EMAIL = 6;
		public static final  int USER_NAME = 7;
		public static final  int STATE = 8;
		public static final  int TYPE_MASK = 9;
		public static final  int ACTIVE_TYPE = 10;
		public static final  int LATITUDE = 11;
		public static final  int LONGITUDE = 12;
		public static final  int TIME = 13;
	}

	public class GroupWaypoint{
		public static final  int INDEX = 1; 
		public static final  int GROUP_SHORT_ID = 2;
		public static final  int MEMBER_INDEX = 3;
		public static final  int NAME = 4; 
		public static final  int TIME = 5; 
		public static final  int PHOTO_ID = 6; 
		public static final  int LATITUDE = 7;
		public static final  int LONGITUDE= 8;
	}	
	public class GroupMessage{
		public static final  int INDEX = 1; 
		public static final  int GROUP_SHORT_ID = 2;
		public static final  int MEMBER_INDEX = 3;
		public static final  int MESSAGE = 4;
		public static final  int TIME = 5;
	}
	/**
	 * Values stored in each item table entry's type byte and returned by gotoItem;
	 * handleBivyBinaryData switches on them, and types without a case there are skipped when
	 * reading.
	 */
	public class ItemType{
		public static final int USER_ACCOUNT = 1;
		public static final int USER_MIN = 2;
		public static final int USER = 3;
		public static final int ADVENTURE_MIN = 4;
		public static final int ADVENTURE = 5;
		public static final int ROUTE = 6;
		public static final int TRACK = 7;
		public static final int WAYPOINT = 8;
		public static final int COMMENT = 9;
		public static final int PHOTO = 10;
		public static final int TRAIL = 11;
		public static final int GROUP = 12;
		public static final int GROUP_MEMBER = 13;
		public static final int GROUP_MESSAGE = 14;
		public static final int GROUP_WAYPOINT = 15;
		public static final int MESSAGE = 16;
	}

	/**
	 * Type byte written in front of every field value. The SMALL forms carry a one-byte count of 0
	 * to 255 and the LARGE forms a two-byte count; the writers switch to LARGE only when the count
	 * exceeds 255.
	 */
	public class FieldType{
		public static final int BYTE = 0; //1 byte
		public static final int SHORT = 1; //2 bytes
		public static final int INT = 2;// 4 bytes 
		public static final int LONG = 3; //8 bytes 
		public static final int FLOAT = 4;//float 
		public static final int STRING_SMALL = 5; //byte count (1 byte)  then string bytes 
		public static final int STRING_LARGE = 6; //short count (2 bytes) then string bytes
		public static final int LONG_ARRAY_SMALL = 7; //byte count (1 byte)  then long array
		public static final int LONG_ARRAY_LARGE = 8; //short count (2 bytes) then long array
		public static final int FLOAT_ARRAY_SMALL = 9; //byte count (1 byte)  then float array 
		public static final int FLOAT_ARRAY_LARGE = 10; //short count (2 bytes) then float array 
		public static final int BYTE_ARRAY_SMALL = 11; //byte count (1 byte)  then byte array
		public static final int BYTE_ARRAY_LARGE = 12; //short count (2 bytes) then byte array
		public static final int SHORT_ARRAY_SMALL = 13; //byte count (1 byte)  then short array 
		public static final int SHORT_ARRAY_LARGE = 14; //short count (2 bytes) then short array 
		public static final int INT_ARRAY_SMALL = 15; //byte count (1 byte)  then int array
		public static final int INT_ARRAY_LARGE = 16; //short count (2 bytes) then int array 
	}


	/**
	 * Whole received buffer; every offset kept below indexes into it.
	 */
	public byte [] m_data = null;
	/**
	 * Header values: position of this buffer's first item within a larger sequence and how many
	 * items are still to come, as written from the writer's set_index and remaining_items.
	 */
	public int m_set_index = 0;
	public int m_num_items = 0;
	/**
	 * Start of the item bodies, just past the item table; item table offsets are relative to it.
	 */
	public int m_items_offset = 0;
	public int m_remaining = 0;
	public int m_version;
	/**
	 * Cursor set by gotoItem: absolute offset of the current item's field count, start of its
	 * field data and its field count, which is 0 after a failed gotoItem so that every field
	 * lookup misses.
	 */
	public int m_current_item_offset;
	public int m_current_item_fields_offset;
	public int m_current_item_num_fields;


	/**
	 * Decodes the header once. A buffer shorter than 11 bytes leaves every header value at 0, so
	 * it reports no items. Example: a header with item count 3 gives m_items_offset = 11 + 3 * 5 =
	 * 26.
	 */
	public BivyBinary(byte[] bytes) {
		m_data = bytes;
		if(m_data.length >= HEADER_SIZE){
			// Masked so versions 128 to 255 read as positive.
			m_version = m_data[VERSION_OFFSET] & 0xFF;
			m_set_index = Transform.getInt(m_data, SETINDEX_OFFSET);
			m_remaining = Transform.getInt(m_data, REMAINING_OFFFSET);
			m_num_items = Transform.getShortInt(m_data, NUMITEMS_OFFSET);
			m_items_offset = HEADER_SIZE + (m_num_items * ITEMENTRY_SIZE); 
		}
	}

	/**
	 * True when length bytes starting at offset lie inside the buffer. Comparing against
	 * m_data.length - length avoids the int overflow that offset + length could hit; for example,
	 * with a 20-byte buffer, offset 18 and length 4 give 18 <= 16, which is false.
	 */
	private boolean hasBytes(int offset, int length){
		return offset >= 0 && length >= 0 && offset <= m_data.length - length;
	}

	public int getNumberItems(){
		return m_num_items;
	}
	
	/**
	 * Index the next set would start from: with set index 40 and 20 items in this buffer it is 60.
	 */
	public int getIndextOfFirstItemInNextSet(){
		return m_set_index + m_num_items;
	}

	public int getNumItemsRemaining(){
		return m_remaining;
	}

	/**
	 * Moves the cursor to the item at the given position in the item table and returns its type,
	 * or -1 when the entry or the item's field count lies outside the buffer. Every getField call
	 * reads from the item chosen here, so callers must call this first. Example: item 2 has its
	 * entry at 11 + 2 * 5 = 21.
	 */
	public int gotoItem(int item){
		int offset = HEADER_SIZE + item * ITEMENTRY_SIZE;
		if(item < 0 || !hasBytes(offset, ITEMENTRY_SIZE)){
			m_current_item_num_fields = 0;
			return -1;
		}
		// The type byte is signed, so a type above 127 would come back negative; the ItemType
		// values run from 1 to 16.
		byte itemtype = m_data[offset];
		offset += 1;
		m_current_item_offset = Transform.getInt(m_data, offset);
		// Stored offsets are relative to the item area, so the table size is added back.
		m_current_item_offset += m_items_offset;
		if(!hasBytes(m_current_item_offset, 2)){
			m_current_item_num_fields = 0;
			return -1;
		}
		m_current_item_num_fields =  Transform.getShortInt(m_data, m_current_item_offset);
		// Field data begins after the 2-byte count and 3 bytes per field entry; for example, 2
		// fields at item offset 26 put the data at 26 + 2 + 6 = 34.
		m_current_item_fields_offset = m_current_item_offset + 2 + (m_current_item_num_fields * FIELDENTRY_SIZE);
		return itemtype;
	}

	// field table entry: field id (1 byte), then offset into the field data (short)
	public int getFieldOffset(int field_id){
		int offset = m_current_item_offset + 2;
		for(int i = 0; i < m_current_item_num_fields && hasBytes(offset, FIELDENTRY_SIZE); i++, offset += FIELDENTRY_SIZE){
			byte id = m_data[offset] ;
			if(id == (byte)field_id){
				offset += 1;
				int field_offset = Transform.getShortInt(m_data, offset) + m_current_item_fields_offset;
				return hasBytes(field_offset, 1) ? field_offset : -1;
			}
		}
		return -1;
	}

	/**
	 * All integer getters accept any of the four integer types because BivyBinaryItem stores each
	 * integer in the smallest type that holds it. Wider stored values are narrowed by Java casts
	 * that keep the low bits, so an INT of 300 reads back here as 44. Float, string or array
	 * fields, and fields cut off by the end of the buffer, yield default_value.
	 */
	public byte getField(int id, byte default_value){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.BYTE && hasBytes(offset, 1)){
				default_value = m_data[offset];
			}else if(type == FieldType.SHORT && hasBytes(offset, 2)){
				default_value = (byte) Transform.getShortInt(m_data, offset);
			}else if(type == FieldType.INT && hasBytes(offset, 4)){
				default_value = (byte) Transform.getInt(m_data, offset);
			}else if(type == FieldType.LONG && hasBytes(offset, 8)){
				default_value = (byte) Transform.getLong(m_data, offset);
			}
		}
		return default_value;
	}

	/**
	 * Same lookup as the byte form; a BYTE field is sign-extended, so a stored 0xFF reads as -1.
	 */
	public short getField(int id, short default_value){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.BYTE && hasBytes(offset, 1)){
				default_value = m_data[offset];
			}else if(type == FieldType.SHORT && hasBytes(offset, 2)){
				default_value = (short) Transform.getShortInt(m_data, offset);
			}else if(type == FieldType.INT && hasBytes(offset, 4)){
				default_value = (short) Transform.getInt(m_data, offset);
			}else if(type == FieldType.LONG && hasBytes(offset, 8)){
				default_value = (short) Transform.getLong(m_data, offset);
			}
		}
		return default_value;
	}

	/**
	 * A LONG field keeps only its low 32 bits here.
	 */
	public int getField(int id, int default_value){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.BYTE && hasBytes(offset, 1)){
				default_value = m_data[offset];
			}else if(type == FieldType.SHORT && hasBytes(offset, 2)){
				default_value = Transform.getShortInt(m_data, offset);
			}else if(type == FieldType.INT && hasBytes(offset, 4)){
				default_value = Transform.getInt(m_data, offset);
			}else if(type == FieldType.LONG && hasBytes(offset, 8)){
				default_value = (int) Transform.getLong(m_data, offset);
			}
		}
		return default_value;
	}

	/**
	 * Only a FLOAT field is accepted: integers are never widened, so a field written with an
	 * integer overload returns default_value here.
	 */
	public float getField(int id, float default_value){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.FLOAT && hasBytes(offset, 4)){
				default_value = Transform.getfloat(m_data, offset);
			}
		}
		return default_value;
	}
	
	/**
	 * Widest integer getter; narrower stored types are sign-extended without loss.
	 */
	public long getField(int id, long default_value){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.BYTE && hasBytes(offset, 1)){
				default_value = m_data[offset];
			}else if(type == FieldType.SHORT && hasBytes(offset, 2)){
				default_value = Transform.getShortInt(m_data, offset);
			}else if(type == FieldType.INT && hasBytes(offset, 4)){
				default_value = Transform.getInt(m_data, offset);
			}else if(type == FieldType.LONG && hasBytes(offset, 8)){
				default_value = Transform.getLong(m_data, offset);
			}
		}
		return default_value;
	}
	
	/**
	 * Decodes UTF-8 text from either string form. A missing field, an empty string (the writer
	 * skips empty and null strings entirely) or a length running past the buffer returns
	 * default_value.
	 */
	public String getField(int id, String default_value){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.STRING_SMALL && hasBytes(offset, 1)){
				// The small form's length is one unsigned byte, 0 to 255.
				int len = m_data[offset] & 0xFF;
				offset += 1;
				if(hasBytes(offset, len)){
					// UTF-8 is a charset every Java platform must support, so this catch is not
					// expected to run; if it did, default_value would be returned unchanged.
					try {
						default_value = new String(m_data, offset, len, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			else if(type == FieldType.STRING_LARGE && hasBytes(offset, 2)){
				int len = Transform.getShortInt(m_data, offset);
				offset += 2;
				if(hasBytes(offset, len)){
					try {
						default_value = new String(m_data, offset, len, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return default_value;
	}

	/**
	 * Array getters share one pattern: the second bounds check confirms that count times element
	 * size fits before anything is allocated. On success a new ArrayList is returned and the list
	 * passed in is left untouched; otherwise that list is returned as is. Example: a SMALL count
	 * of 3 needs 1 + 12 bytes after the type byte.
	 */
	public List<Float> getFloatListField(int id, List<Float> list){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.FLOAT_ARRAY_SMALL && hasBytes(offset, 1)
					&& hasBytes(offset + 1, (m_data[offset] & 0xFF) * 4)){
				int count = m_data[offset] & 0xFF;
				offset += 1;
				list = new ArrayList<Float>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getfloat(m_data, offset + (i * 4)));
				}
			}
			else if(type == FieldType.FLOAT_ARRAY_LARGE && hasBytes(offset, 2)
					&& hasBytes(offset + 2, Transform.getShortInt(m_data, offset) * 4)){
				int count = Transform.getShortInt(m_data, offset);
				offset += 2;
				list = new ArrayList<Float>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getfloat(m_data, offset + (i * 4)));
				}
			}			
		}
		return list;
	}

	/**
	 * Same layout as the float version, with 4-byte int elements.
	 */
	public List<Integer> getIntListField(int id, List<Integer> list){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.INT_ARRAY_SMALL && hasBytes(offset, 1)
					&& hasBytes(offset + 1, (m_data[offset] & 0xFF) * 4)){
				int count = m_data[offset] & 0xFF;
				offset += 1;
				list = new ArrayList<Integer>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getInt(m_data, offset + (i * 4)));
				}
			}
			else if(type == FieldType.INT_ARRAY_LARGE && hasBytes(offset, 2)
					&& hasBytes(offset + 2, Transform.getShortInt(m_data, offset) * 4)){
				int count = Transform.getShortInt(m_data, offset);
				offset += 2;
				list = new ArrayList<Integer>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getInt(m_data, offset + (i * 4)));
				}
			}			
		}
		return list;
	}


	/**
	 * Elements are 2 bytes each, so a LARGE count of 300 needs 2 + 600 bytes after the type byte.
	 */
	public List<Short> getShortListField(int id, List<Short> list){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.SHORT_ARRAY_SMALL && hasBytes(offset, 1)
					&& hasBytes(offset + 1, (m_data[offset] & 0xFF) * 2)){
				int count = m_data[offset] & 0xFF;
				offset += 1;
				list = new ArrayList<Short>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getShort(m_data, offset + (i * 2)));
				}
			}
			else if(type == FieldType.SHORT_ARRAY_LARGE && hasBytes(offset, 2)
					&& hasBytes(offset + 2, Transform.getShortInt(m_data, offset) * 2)){
				int count = Transform.getShortInt(m_data, offset);
				offset += 2;
				list = new ArrayList<Short>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getShort(m_data, offset + (i * 2)));
				}
			}			
		}
		return list;
	}

	
	/**
	 * Clears the caller's list first, so a missing field yields that list empty rather than with
	 * stale entries. When the field exists the result is a new list and the cleared one is
	 * discarded. A null list stays null when the field is missing.
	 */
	public List<Long> getFieldClearIfMissing(int id, List<Long> list){
		if(list != null){
			list.clear();
		}
		return getLongListField(id, list);
	}
	
	/**
	 * 8 bytes per element; a SMALL count of 255 needs 1 + 2040 bytes after the type byte.
	 */
	public List<Long> getLongListField(int id, List<Long> list){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.LONG_ARRAY_SMALL && hasBytes(offset, 1)
					&& hasBytes(offset + 1, (m_data[offset] & 0xFF) * 8)){
				int count = m_data[offset] & 0xFF;
				offset += 1;
				list = new ArrayList<Long>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getLong(m_data, offset + (i * 8)));
				}
			}
			else if(type == FieldType.LONG_ARRAY_LARGE && hasBytes(offset, 2)
					&& hasBytes(offset + 2, Transform.getShortInt(m_data, offset) * 8)){
				int count = Transform.getShortInt(m_data, offset);
				offset += 2;
				list = new ArrayList<Long>(count);
				for(int i = 0; i < count; i++){
					list.add(Transform.getLong(m_data, offset + (i * 8)));
				}
			}			
		}
		return list;
	}

	/**
	 * Elements are raw bytes, so the size check is just the count.
	 */
	public List<Byte> getByteListField(int id, List<Byte> list){
		int offset = getFieldOffset(id);
		if(offset >= 0){
			byte type = m_data[offset];
			offset += 1;
			if(type == FieldType.BYTE_ARRAY_SMALL && hasBytes(offset, 1)
					&& hasBytes(offset + 1, m_data[offset] & 0xFF)){
				int count = m_data[offset] & 0xFF;
				offset += 1;
				list = new ArrayList<Byte>(count);
				for(int i = 0; i < count; i++){
					// Masking and casting back gives the same byte value.
					list.add((byte) (m_data[offset + i] & 0xFF));
				}
			}
			else if(type == FieldType.BYTE_ARRAY_LARGE && hasBytes(offset, 2)
					&& hasBytes(offset + 2, Transform.getShortInt(m_data, offset))){
				int count = Transform.getShortInt(m_data, offset);
				offset += 2;
				list = new ArrayList<Byte>(count);
				for(int i = 0; i < count; i++){
					list.add((byte) (m_data[offset + i] & 0xFF));
				}
			}			
		}
		return list;
	}

	/**
	 * Visits every item in table order, moving the shared cursor with gotoItem before handing this
	 * reader to the parser for that item type, which then reads fields through getField. Unknown
	 * types, and -1 from a broken entry, fall to the default case and are skipped. GroupManager is
	 * notified once after the loop, and only if at least one group item arrived, with true when
	 * more than one did.
	 */
	public static void handleBivyBinaryData(BivyBinary bivyBinary, long timeStamp) {
		int num_groups = 0;
		int num_items = bivyBinary.getNumberItems();
		for(int i = 0; i < num_items; i++){
			// Must come before the parser call, because the parsers read the current item from
			// this reader.
			int itemtype = bivyBinary.gotoItem(i);
			switch(itemtype){
				case BivyBinary.ItemType.USER_MIN:{
					com.syrolix.bivy.model.User.loadMinFromBivyBinary(bivyBinary, timeStamp);
					break;
				}
				case BivyBinary.ItemType.USER:{
					com.syrolix.bivy.model.User.parseUserFromBivyBinary(bivyBinary, timeStamp);
					break;
				}
				case BivyBinary.ItemType.TRAIL:{
					com.syrolix.bivy.model.Trail.parseFromBivyBinary(bivyBinary, timeStamp);
					break;
				}
				case BivyBinary.ItemType.GROUP:{
					com.syrolix.bivy.gog.Group.parseFromBivyBinary(bivyBinary, timeStamp);
					num_groups++;
					break;
				}
				case BivyBinary.ItemType.GROUP_MEMBER:{
					com.syrolix.bivy.gog.GroupMember.parseFromBivyBinary(bivyBinary, timeStamp);
					break;
				}
				case BivyBinary.ItemType.GROUP_MESSAGE:{
					com.syrolix.bivy.gog.GroupMessage.parseFromBivyBinary(bivyBinary, timeStamp);
					break;
				}
				case BivyBinary.ItemType.GROUP_WAYPOINT:{
					com.syrolix.bivy.gog.GroupWaypoint.parseFromBivyBinary(bivyBinary, timeStamp);
					break;
				}
				case BivyBinary.ItemType.MESSAGE:{
					com.syrolix.bivy.model.Message.parseFromBivyBinary(bivyBinary, timeStamp);
					break;
				}				
				default:{
					break;
				}
			}
		}
		if(num_groups > 0){
			// For example, 1 group gives false and 3 groups give true.
			GroupManager.handleGroupParsed(num_groups > 1 ? true : false);
		}
	}
	
	/**
	 * Entry point for raw bytes; buffers shorter than the header are dropped without parsing.
	 */
	public static void handleBivyBinaryData(byte[] data, long timeStamp) {
		if(data.length >= BivyBinary.HEADER_SIZE){
			BivyBinary bivyBinary = new BivyBinary(data);
			handleBivyBinaryData(bivyBinary, timeStamp);
		}
	}
	
	
	/**
	 * Builds one item body in memory. mHeaderStream collects the 3-byte field table entries and
	 * mFieldStream the field data, while mFieldOffset is advanced by the bytes each field adds to
	 * mFieldStream, giving the offset the next table entry records. Example: a byte field then an
	 * int of 70000 give entries at offsets 0 and 2, and a body of 2 + 6 + 7 = 15 bytes.
	 */
	public static class BivyBinaryItem{
		public int mItemTypeId = 0;
		public int mFieldOffset = 0;
		public int mNumFields = 0;
		
		public ByteArrayOutputStream mHeaderStream = null;
		public ByteArrayOutputStream mFieldStream = null;
		
		public BivyBinaryItem(int typeid){
			mItemTypeId = typeid;
			mHeaderStream = new ByteArrayOutputStream();
			mFieldStream = new ByteArrayOutputStream();
		}

		/** TrailEx's form: the item keeps only its type id, and the tables grow as fields are added. */
		public BivyBinaryItem(int typeid, int unused){
			this(typeid);
		}
		
		/**
		 * Byte length of writeToStream's output; BivyBinaryWriter sums these to compute item table
		 * offsets, so the two must stay in step.
		 */
		public int getsize(){
			//2 for count size
			return 2 + mHeaderStream.size() + mFieldStream.size();
		}
		
		/**
		 * Emits the body in reader order: field count, field table, field data. Write failures are
		 * printed, and the stream may be left with a partial item.
		 */
		public void writeToStream(ByteArrayOutputStream stream){
			try {
				TransformToLittleEndian.writeShort(stream, (short) mNumFields);
				stream.write(mHeaderStream.toByteArray());
				stream.write(mFieldStream.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Smallest field: a type byte plus the value, advancing the offset by 2.
		 */
		public void addField(int id, byte value){
			mHeaderStream.write((byte)(id & 0xFF));
			TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
			mFieldStream.write(FieldType.BYTE);
			mFieldStream.write(value);
			mFieldOffset += 2;
			mNumFields++;
		}
		
		/**
		 * Values from -128 to 127 are stored as a BYTE field, so 100 takes 2 bytes; other values
		 * use SHORT at 3 bytes.
		 */
		public void addField(int id, short value){
			if(value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE){
				addField(id, (byte) value);
			}else{
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				mFieldStream.write(FieldType.SHORT);
				TransformToLittleEndian.writeShort(mFieldStream, value);
				mFieldOffset += 3;
				mNumFields++;
			}
		}

		/**
		 * Narrows to short or byte when the value fits, so 70000 becomes INT at 5 bytes but 300
		 * becomes SHORT at 3 bytes.
		 */
		public void addField(int id, int value){
			if(value >= Short.MIN_VALUE && value <= Short.MAX_VALUE){
				addField(id, (short) value);
			}else{
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				mFieldStream.write(FieldType.INT);
				TransformToLittleEndian.writeInt(mFieldStream, value);
				mFieldOffset += 5;
				mNumFields++;
			}
		}
		
		/**
		 * Chains down through int, short and byte, so 5L is written as a 2-byte BYTE field and
		 * only values beyond the int range take the 9-byte LONG form.
		 */
		public void addField(int id, long value){
			if(value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE){
				addField(id, (int) value);
			}else{
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				mFieldStream.write(FieldType.LONG);
				TransformToLittleEndian.writeLong(mFieldStream, value);
				mFieldOffset += 9;
				mNumFields++;
			}
		}

		/**
		 * Floats are never narrowed: each one is a type byte plus 4 bytes, an offset step of 5.
		 */
		public void addField(int id, float value){
			mHeaderStream.write((byte)(id & 0xFF));
			TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
			mFieldStream.write(FieldType.FLOAT);
			TransformToLittleEndian.writeFloat(mFieldStream, value);
			mFieldOffset += 5;
			mNumFields++;
		}

		/**
		 * Null or empty strings write nothing, so the reader sees the field as missing. The length
		 * is counted in UTF-8 bytes, not characters: "hi" uses the small form and advances the
		 * offset by 1 + 1 + 2 = 4, while 300 bytes of text use the large form, 1 + 2 + 300 = 303.
		 */
		public void addField(int id, String value){
			try {
				if(value != null && value.length() > 0){
					byte[] ba = value.getBytes("UTF-8");
					mHeaderStream.write((byte)(id & 0xFF));
					TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
					int field_size = 0;
					if(ba.length > 255){
						mFieldStream.write(FieldType.STRING_LARGE);
						TransformToLittleEndian.writeShort(mFieldStream, (short) ba.length);
						field_size = 2;
						mFieldOffset += ba.length + 1 + field_size;
					}else{
						mFieldStream.write(FieldType.STRING_SMALL);
						field_size = 1;
						mFieldStream.write((byte)ba.length & 0xFF);
						mFieldOffset += ba.length + 1 + field_size;
					}				
					mFieldStream.write(ba, 0, ba.length);
					mNumFields++;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}		
		
		/**
		 * Same small/large choice as for strings, counting elements; a null or empty array adds no
		 * field.
		 */
		public void addField(int id, byte[] array){
			if(array != null && array.length > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(array.length > 255){
					mFieldStream.write(FieldType.BYTE_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) array.length);
					field_size = 2;
					mFieldOffset += array.length + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.BYTE_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)array.length & 0xFF);
					mFieldOffset += array.length + 1 + field_size;
				}
				for(int i = 0; i < array.length; i++){
					mFieldStream.write(array[i] & 0xFF);
				}
				mNumFields++;			
			}
		}

		/**
		 * Each element takes 2 bytes, so 10 shorts advance the offset by 20 + 1 + 1 = 22.
		 */
		public void addField(int id, short[] array){
			if(array != null && array.length > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(array.length > 255){
					mFieldStream.write(FieldType.SHORT_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) array.length);
					field_size = 2;
					mFieldOffset += (array.length * 2) + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.SHORT_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)array.length & 0xFF);
					mFieldOffset += (array.length * 2) + 1 + field_size;
				}
				for(int i = 0; i < array.length; i++){
					TransformToLittleEndian.writeShort(mFieldStream, array[i]);
				}
				mNumFields++;			
			}
		}
		
		/**
		 * 4 bytes per element; 256 ints switch to the large form and advance the offset by 1024 +
		 * 1 + 2 = 1027.
		 */
		public void addField(int id, int[] array){
			if(array != null && array.length > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(array.length > 255){
					mFieldStream.write(FieldType.INT_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) array.length);
					field_size = 2;
					mFieldOffset += (array.length * 4) + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.INT_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)array.length & 0xFF);
					mFieldOffset += (array.length * 4) + 1 + field_size;
				}
				for(int i = 0; i < array.length; i++){
					TransformToLittleEndian.writeInt(mFieldStream, array[i]);
				}
				mNumFields++;			
			}
		}

		/**
		 * 8 bytes per element, so 3 longs advance the offset by 24 + 2 = 26. Elements are not
		 * narrowed the way single values are, and the reader accepts only the LONG_ARRAY types for
		 * them.
		 */
		public void addField(int id, long[] array){
			if(array != null && array.length > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(array.length > 255){
					mFieldStream.write(FieldType.LONG_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) array.length);
					field_size = 2;
					mFieldOffset += (array.length * 8) + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.LONG_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write(0xFF & (byte)array.length);
					mFieldOffset += (array.length * 8) + 1 + field_size;
				}
				for(int i = 0; i < array.length; i++){
					TransformToLittleEndian.writeLong(mFieldStream, array[i]);
				}
				mNumFields++;			
			}
		}

		/**
		 * 4-byte floats, read back by getFloatListField.
		 */
		public void addField(int id, float[] array){
			if(array != null && array.length > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(array.length > 255){
					mFieldStream.write(FieldType.FLOAT_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) array.length);
					field_size = 2;
					mFieldOffset += (array.length * 4) + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.FLOAT_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)array.length & 0xFF);
					mFieldOffset += (array.length * 4) + 1 + field_size;
				}
				for(int i = 0; i < array.length; i++){
					TransformToLittleEndian.writeFloat(mFieldStream, array[i]);
				}
				mNumFields++;			
			}
		}

		/**
		 * List counterparts of the array writers, with the same layout; an empty or null list adds
		 * no field.
		 */
		public void addByteListField(int id, List<Byte> list){
			if(list != null && list.size() > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(list.size() > 255){
					mFieldStream.write(FieldType.BYTE_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) list.size());
					field_size = 2;
					mFieldOffset += list.size() + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.BYTE_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)list.size() & 0xFF);
					mFieldOffset += list.size() + 1 + field_size;
				}
				for(int i = 0; i < list.size(); i++){
					mFieldStream.write(list.get(i).byteValue() & 0xFF);
				}
				mNumFields++;
			}
		}

		public void addFloatListField(int id, List<Float> list){
			if(list != null && list.size() > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(list.size() > 255){
					mFieldStream.write(FieldType.FLOAT_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) list.size());
					field_size = 2;
					mFieldOffset += (list.size() * 4) + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.FLOAT_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)list.size() & 0xFF);
					mFieldOffset += (list.size() * 4) + 1 + field_size;
				}
				for(int i = 0; i < list.size(); i++){
					TransformToLittleEndian.writeFloat(mFieldStream, list.get(i).floatValue());
				}
				mNumFields++;
			}
		}

		public void addIntegerListField(int id, List<Integer> list){
			if(list != null && list.size() > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(list.size() > 255){
					mFieldStream.write(FieldType.INT_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) list.size());
					field_size = 2;
					mFieldOffset += (list.size() * 4) + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.INT_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)list.size() & 0xFF);
					mFieldOffset += (list.size() * 4) + 1 + field_size;
				}
				for(int i = 0; i < list.size(); i++){
					TransformToLittleEndian.writeInt(mFieldStream, list.get(i).intValue());
				}
				mNumFields++;
			}
		}

		/**
		 * 2 bytes per element, matching what getShortListField expects.
		 */
		public void addShortListField(int id, List<Short> list){
			if(list != null && list.size() > 0){
				mHeaderStream.write((byte)(id & 0xFF));
				TransformToLittleEndian.writeShort(mHeaderStream, (short) mFieldOffset);
				int field_size = 0;
				if(list.size() > 255){
					mFieldStream.write(FieldType.SHORT_ARRAY_LARGE);
					TransformToLittleEndian.writeShort(mFieldStream, (short) list.size());
					field_size = 2;
					mFieldOffset += (list.size() * 2) + 1 + field_size;
				}else{
					mFieldStream.write(FieldType.SHORT_ARRAY_SMALL);
					field_size = 1;
					mFieldStream.write((byte)list.size() & 0xFF);
					mFieldOffset += (list.size() * 2) + 1 + field_size;
				}
				for(int i = 0; i < list.size(); i++){
					TransformToLittleEndian.writeShort(mFieldStream, list.get(i).shortValue());
				}
				mNumFields++;
			}
		}

	}
	
	/**
	 * Assembles items into one buffer in the format the BivyBinary constructor parses. Items are
	 * written in the order they were added, and that order becomes their item index when read.
	 */
	public static class BivyBinaryWriter{
		public List<BivyBinaryItem> mItems = null;
		
		public BivyBinaryWriter(){
			mItems = new ArrayList<BivyBinary.BivyBinaryItem>();
		}
		
		public void addItem(BivyBinaryItem item){
			mItems.add(item);
		}
		
		/**
		 * Single-set form: set index 0 and no remaining items.
		 */
		public void writeToStream(ByteArrayOutputStream stream){
			writeToStream(0, 0, stream);
		}
		
		/**
		 * Writes the header, then the whole item table, then every item body in the same order.
		 * Table offsets are cumulative body sizes counted from the end of the table, matching the
		 * reader's m_items_offset; with bodies of 15 and 10 bytes the offsets are 0 and 15. Any
		 * exception is printed, and the stream keeps whatever was written before it.
		 */
		public void writeToStream(int set_index, int remaining_items, ByteArrayOutputStream stream){
			try {
				stream.write(VERSION);
				TransformToLittleEndian.writeInt(stream, set_index);
				TransformToLittleEndian.writeInt(stream, remaining_items);
				// Item count as 2 bytes, matching NUMITEMS_OFFSET.
				TransformToLittleEndian.writeShort(stream, (short) mItems.size());
				int item_offset = 0;
				//items
				for(int i = 0; i < mItems.size(); i++){
					BivyBinaryItem item = mItems.get(i);
					stream.write((byte)(item.mItemTypeId & 0xFF));
					TransformToLittleEndian.writeInt(stream, item_offset);
					// getsize must match the bytes item.writeToStream emits later, or every
					// following offset points into the wrong body.
					item_offset += item.getsize();
				}

				//field data				
				for(int i = 0; i < mItems.size(); i++){
					BivyBinaryItem item = mItems.get(i);
					item.writeToStream(stream);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}	
}
