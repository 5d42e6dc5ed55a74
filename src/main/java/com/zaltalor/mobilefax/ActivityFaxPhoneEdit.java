/*
 * A screen for editing or deleting the fax numbers held by FaxGlobalData. onCreate copies every
 * row map into TempeditList. The adapter binds each row's EditText to that row's "Item_Phone"
 * entry and its button to removing the row. OK passes the edited list back through SetListToEdit
 * before finishing. The adapter and all row listeners share TempeditList, and ViewHolder.position
 * tells a recycled row which entry it currently shows.
 */
package com.zaltalor.mobilefax;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.FaxGlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFaxPhoneEdit extends Activity
{

	private ListView Editlistview = null;
	private Button btnOK = null;
	private Button btnCancel = null;	

	private FaxGlobalData faxGlobalObject = new FaxGlobalData();
	/**
	 * Rows being edited, each a map whose "Item_Phone" value is the number shown in the row; list
	 * indexes match adapter positions.
	 */
	private List<Map<String,Object>> TempeditList=new ArrayList<Map<String,Object>>();
	private MyListViewAdapter EdidListAdapter=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_fax_phonetoedit);
		Editlistview = (ListView)findViewById(R.id.listview_showeditphone);
		btnOK = (Button)findViewById(R.id.btn_editOK);
		btnCancel = (Button)findViewById(R.id.btn_editCancel);
		
		TempeditList.clear();
		// The rows are edited on a copy of the shared list; OK hands the copy back, Cancel drops it.
		for (Map<String,Object> number : FaxGlobalData.GetListToEdit())
		{
			// The HashMap constructor copies the entries, so a later put on a copy does not change
			// the shared map; the values themselves are not cloned.
			TempeditList.add(new HashMap<String,Object>(number));
		}
		
		btnOK.setOnClickListener(new View.OnClickListener( )
		{	
			@Override
			public void onClick(View v)
			{
				// The list object itself is handed over, not a further copy, and the screen closes
				// right after.
				FaxGlobalData.SetListToEdit(TempeditList);
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener( )
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		EdidListAdapter = new MyListViewAdapter(ActivityFaxPhoneEdit.this);
		Editlistview.setAdapter(EdidListAdapter);
		Editlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int index, long id)
			{
				ViewHolder tag = (ViewHolder)v.getTag();
				
			}
		});
	}
	
	class MyListViewAdapter extends BaseAdapter
	{
		public Context context = null;
		public LayoutInflater myInflater = null;

		public MyListViewAdapter(Context c)
		{
			context = c;
			myInflater = LayoutInflater.from(context);
		}

		public int getCount( )
		{
			return TempeditList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return TempeditList.get(position);
		}

		public long getItemId(int position)
		{
			// Ids are plain positions, so after a delete the rows after it get new ids.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = myInflater.inflate(
						R.layout.layout_main_fax_phonetoedititem, null);
				viewHolder.myDeleButton = (Button)convertView
						.findViewById(R.id.btn_DeleteFaxNum);
				viewHolder.myEditItem = (EditText) convertView
						.findViewById(R.id.ReEditFaxNum);
				// The listeners are created once per inflated row and outlive rebinding, so they
				// read holder.position at event time instead of capturing the position.
				final ViewHolder holder = viewHolder;
				// A row keeps what is typed in it, and its delete button removes its number.
				viewHolder.myEditItem.addTextChangedListener(new TextWatcher()
				{
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					public void afterTextChanged(Editable s)
					{
						TempeditList.get(holder.position).put("Item_Phone", s.toString());
					}
				});
				viewHolder.myDeleButton.setOnClickListener(new View.OnClickListener( )
				{
					@Override
					public void onClick(View v)
					{
						// Removal is by index, so later rows shift down; for example, deleting
						// index 1 of three rows makes the old index 2 become index 1, and
						// notifyDataSetChanged rebinds every visible row to its new position.
						TempeditList.remove(holder.position);
						notifyDataSetChanged();
					}
				});
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// This must come before setText, because setText fires afterTextChanged, which writes
			// into TempeditList at holder.position; in the other order a recycled row would copy
			// the new text into the entry it showed before.
			viewHolder.position = position;
			// The value is read with toString, so whatever object the shared list stored under
			// "Item_Phone" is shown as text.
			viewHolder.myEditItem.setText(TempeditList.get(position).get("Item_Phone").toString());
			return convertView;
		}
	}

	/**
	 * Holds the row's two views and the list index the row was last bound to.
	 */
	class ViewHolder
	{
		Button myDeleButton;
		EditText myEditItem;
		int position;
	}




}
