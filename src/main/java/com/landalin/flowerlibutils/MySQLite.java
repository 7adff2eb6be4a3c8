/*
 * SQLite helper that keeps one row per item in a single table, each row holding a text flag of
 * "true" or "false". The count passed to the constructor sets how many unchecked rows onCreate
 * seeds when the database file is first created. getAll reads every flag in row order, getSelected
 * returns the ids whose flag is "true", and updateTable writes a boolean array back by id. Most
 * public methods call open() to place a writable handle in the shared dBase field and close it
 * when done, so calls must not overlap on one instance.
 */
package com.landalin.flowerlibutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class MySQLite extends SQLiteOpenHelper implements BaseColumns {

	  public static final String TABLE = "table1";
	  public static final String ID = "_id";
	  public static final String SELECTED = "selected";
	
	  
	  /**
	   * Column indexes follow the create statement's order, _id first and selected second, and
	   * getSelected's projection keeps that same order.
	   */
	  public static final int COL_ID=0;
	  public static final int COL_SELECTED=1;


	  private static final String DATABASE_NAME = "base.db";
	  private static final int DATABASE_VERSION = 1;
	 


	  // Database creation sql statement
	  private static final String DATABASE_CREATE = "create table " 
	      + TABLE + "( " + ID + " integer primary key autoincrement, " 
	      + SELECTED + " TEXT);";
	  
	  
	  int number;
	  SQLiteDatabase dBase;

	  /**
	   * number is used only by onCreate, which runs when the database file is first created, not
	   * when this constructor runs.
	   */
	  public MySQLite(Context context, int number) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    this.number=number;
	  }
	  
	  public void open() throws SQLException {
		    dBase = this.getWritableDatabase();
		  }
		 
		  @Override
		  public void close() {
		    if (dBase!=null) {
		    	dBase.close();
		    }
		  }
	  
	  @Override
	  public void onCreate(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
	    Log.i("onCreate called", Integer.toString(number));
	    ContentValues values=new ContentValues();
	    values.put(SELECTED,"false");
	    // Seeds number rows, e.g. number=10 gives ids 1 to 10, all "false", which the _id=(i+1)
	    // filter in updateTable relies on.
	    for(int i=0;i<number;i++)
	    	database.insert(TABLE,SELECTED,values);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.w(MySQLite.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // Any version change drops the table and reseeds it, so every stored flag is lost.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE);
	    onCreate(db);
	  }

	  public Cursor getAllRecords(String table) {
		    
		   
		    Cursor cur = dBase.query(table, null, null, null, null,
				    null, null);
		    // The loop only walks the rows; the cursor is returned positioned past the last row,
		    // so callers must call moveToFirst before reading, as getAll does.
		    if (cur.moveToFirst()) {
			      do {
			        cur.getString(COL_SELECTED);
			      } while (cur.moveToNext());
			    }
		    
		 
		    return  cur;
		    
		  }
	  public void clear(String table)
	  {
		  // clear takes its own handle and closes it directly, leaving dBase pointing at a closed
		  // database.
		  dBase = this.getReadableDatabase();
		  dBase.delete(table,null,null);
		   
		  dBase.close();
		  
	  }
	  
	  public boolean[] getAll()
	  {
		  boolean []all;
		   open();
		  Cursor cr=getAllRecords(TABLE);
		  all=new boolean[cr.getCount()];
		  int i=0;
		  // An empty table yields null rather than a zero-length array, so callers must check for
		  // null.
		  if (cr.moveToFirst()) {
			  do {
				  String strSelected = cr.getString(COL_SELECTED);
				  // parseBoolean gives true only for "true" in any letter case; any other text,
				  // including null, reads as false.
				  all[i]=Boolean.parseBoolean(strSelected);
				  Log.i("all["+Integer.toString(i)+"]= ",Boolean.toString(all[i]));
				  i++;

				  } while(cr.moveToNext());
				    
		 }
		  else
		  {
			  all=null;
			  close();
		  }
			    
	      if (cr != null) 
	      {
	        cr.close(); 
	        close();
	      }
		
		return all;
		  
	  }

	  public int[] getSelected()
	  {
		  open();
	      String columns[]={ID,SELECTED};
		  String where=SELECTED+"= ?";
		  // Matches the exact string that Boolean.toString writes in updateTable.
		  String[] value ={"true"};  
		  Cursor cr=dBase.query(TABLE,columns, where, value, null, null, null);

		 int[] selected = new int[cr.getCount()];
		 int i=0;
			    if (cr.moveToFirst()) {
			    do {
			    cr.getString(COL_SELECTED);
			    // e.g. if rows 2 and 5 are flagged the result is {2, 5}; with none flagged, null
			    // is returned.
			    selected[i]=Integer.parseInt(cr.getString(COL_ID));
			    Log.i("selected["+Integer.toString(i)+"]= ",Integer.toString(selected[i]));
			    i++;

			    } while (cr.moveToNext());
			    
			 } else selected = null;
		    
		      if (cr != null) 
		      {
		        cr.close();
		       close();
		      }
		 
		 
		 return selected;
	  }
	  
	  public void insert(String tableString,String field, String valString) {
		    open();
		   ContentValues  values =new ContentValues();
		   values.put(field,valString);
		   
		    // Passing null as the null-column argument is fine because values always holds one
		    // column; the returned row id, -1 on failure, is only logged.
		    long row=dBase.insert(tableString,null, values);
		   
		   Log.i("row=",Long.toString(row));
		    close();
		  }
	  
	  public void initTable(int number)
	  {
		  // Each call to insert opens and closes the database, and these rows are appended after
		  // any existing ones.
		  for(int i=0;i<number;i++)
		  {
			 
			  insert(TABLE,SELECTED,"false");
			  
		  }
		  
	  }
	  public void updateTable(boolean checkedArray[])
	  {
		 
		  open();
		  for(int i=0;i<checkedArray.length;i++)
		  {
			  
			  
			  // Array index i maps to row id i+1, so ids must run 1 to n with no gaps; entries
			  // past the last row match nothing and update nothing.
			  String strFilter= "_id=" + (i+1);
			  ContentValues args = new ContentValues();
			  args.put(SELECTED, Boolean.toString(checkedArray[i]));
			  dBase.update(TABLE, args, strFilter, null);
		  }
		
		  close();
	  }
}
