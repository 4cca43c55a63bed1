/*
 * Binds the entries of the activity's listRes to rows of the results list, one row per StatsList,
 * showing position, name, points and comment. The list object is kept by reference, so the
 * activity builds a fresh adapter after each refill. Item ids are plain positions.
 */
package com.pelnofen.colorsmage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StatsFullAdapter extends BaseAdapter {
	
	  Context ctx;
	  LayoutInflater lInflater;
	  ArrayList<StatsList> objects;
	  StatsFullAdapter(Context context, ArrayList<StatsList> products) {
	    ctx = context;
	    objects = products;
	    lInflater = (LayoutInflater) ctx
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  }

	  // кол-во элементов
	  @Override
	  public int getCount() {
	    return objects.size();
	  }

	  // элемент по позиции
	  @Override
	  public Object getItem(int position) {
	    return objects.get(position);
	  }

	  // id по позиции
	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    // используем созданные, но не используемые view
	    View view = convertView;
	    // Reuses a recycled row when the list offers one and inflates a new one only otherwise;
	    // either way all four texts are set again below.
	    if (view == null) {
	      view = lInflater.inflate(R.layout.by_alex_item_list_full, parent, false);
	    }

	    StatsList p = getStatsList(position);	      	    

	    // заполняем View в пункте списка данными: позиция, имя, очки и комментарий
	    ((TextView) view.findViewById(R.id.textView1)).setText(p.poz + "");
	    ((TextView) view.findViewById(R.id.textView2)).setText(p.name);
	    ((TextView) view.findViewById(R.id.textView3)).setText(p.points);
	    ((TextView) view.findViewById(R.id.textView4)).setText(p.comments);
    
	    return view;
	  }

	  StatsList getStatsList(int position) {
	    return ((StatsList) getItem(position));
	  }

}
