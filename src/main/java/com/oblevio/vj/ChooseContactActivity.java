/*
 * onCreate wires the tap handler first and then either fills the list at once, when contact
 * writing is already allowed, or asks for read and write access and leaves the list empty until
 * onRequestPermissionsResult answers. A tap updates only the contacts row whose _ID equals the
 * tapped row's id, which the cursor adapter takes from the _ID column.
 */
package com.oblevio.vj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * Lists the phone's contacts by name; picking one makes the song of the Intent's data that
 * contact's ringtone.
 */
public class ChooseContactActivity extends Activity
{
	private static final int REQUEST_CONTACTS = 113;
	ListView contactList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_contact);
		contactList = (ListView) findViewById(R.id.contactList);

		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ContentValues values = new ContentValues();
				// The launching Intent must carry data, since getData() is dereferenced here; the
				// URI's string form is what gets stored as the ringtone.
				values.put(Contacts.CUSTOM_RINGTONE, getIntent().getData().toString());
				getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + "=?", new String[] { String.valueOf(id) });
				// Column 1 of the row cursor is DISPLAY_NAME, by the projection in showContacts,
				// so the toast names the contact just changed.
				Toast.makeText(ChooseContactActivity.this, "Ringtone assigned to " + ((Cursor) parent.getItemAtPosition(position)).getString(1), Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
		{
			showContacts();
		}
		else
		{
			ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS }, REQUEST_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Both entries must be granted, in the order asked: index 0 is read, index 1 is write. Any
		// refusal, or fewer than two results such as an interrupted request, closes the screen.
		if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
		{
			showContacts();
		}
		else
		{
			finish();
		}
	}

	private void showContacts()
	{
		// Projection order matters: _ID lets the adapter hand row ids to the tap handler, and
		// DISPLAY_NAME is column 1 read there. Rows come sorted by name.
		Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, Contacts.DISPLAY_NAME);
		contactList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0));
	}
}
