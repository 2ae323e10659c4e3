/*
 * Keeps its own list of maps and serves list views through an inner SimpleAdapter that maps the
 * given keys onto the given view ids. Each mutating call changes the list, rebuilds the inner
 * adapter and then notifies observers. Count, items, ids and views are all read from the inner
 * adapter, so it must be rebuilt whenever the list changes.
 */
package org.belromex.android.general;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class DynamicSimpleAdapter<T extends Map<String,V>,V> extends BaseAdapter {
	
	protected Context ctx;
	private ArrayList<T> list;
	private SimpleAdapter base;
	private SimpleAdapter.ViewBinder binder;
	private int layoutRes;
	private String[] keyOfMap;
	private int[] idxOfView;
	
	/**
	 * Adds two bindings to SimpleAdapter's defaults: a SpannableStringBuilder is set as text so
	 * its styling spans survive, and a ProgressBar gets the text parsed as an int, e.g. "42" gives
	 * progress 42. Returning false leaves the view to SimpleAdapter's own binding. Class checks
	 * are exact, so subclasses fall through. Any exception, such as null data, non-numeric text or
	 * a non-TextView view, is printed and yields false.
	 */
	class MyBinder implements SimpleAdapter.ViewBinder{
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean isSet = false;
			try{
				if (data.getClass().equals(SpannableStringBuilder.class)){
					TextView tv=((TextView)view);
					tv.setText((SpannableStringBuilder)data);
					isSet = true;
				}
				else if (view.getClass().equals(ProgressBar.class)){
					ProgressBar pb = (ProgressBar)view;
					pb.setProgress(Integer.parseInt(textRepresentation));
					isSet = true;
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return isSet;
		}
	}
	
	public DynamicSimpleAdapter(Context ctx, ArrayList<T> source,
            int layoutRes, String[] keyOfMap, int[] idxOfView) {
		this.ctx=ctx;
		// Copies the source, so later changes to the caller's list are not seen; replaceList keeps
		// the given list itself instead.
		this.list = new ArrayList<T>(source);
		this.layoutRes = layoutRes;
		this.keyOfMap = keyOfMap;
		this.idxOfView = idxOfView;
		this.binder = new MyBinder();
		refreshAdapter();
	}
	
	public DynamicSimpleAdapter(Context ctx, ArrayList<T> source,
            int layoutRes, String[] keyOfMap, int[] idxOfView,SimpleAdapter.ViewBinder binderToSet) {
		this.ctx=ctx;
		this.list = new ArrayList<T>(source);
		this.layoutRes = layoutRes;
		this.keyOfMap = keyOfMap;
		this.idxOfView = idxOfView;
		this.binder = binderToSet;
		refreshAdapter();
	}
	
	private void refreshAdapter(){
		base = new SimpleAdapter(ctx, list, layoutRes, keyOfMap, idxOfView);
		base.setViewBinder(binder);
	}
	
	public void replaceList(ArrayList<T> newList){
		this.list = newList;
		refreshAdapter();
		notifyDataSetChanged();
	}
	
	public void add(T item){
		list.add(item);
		refreshAdapter();
		notifyDataSetChanged();
	}
	
	public void add(ArrayList<T> items){
		list.addAll(items);
		refreshAdapter();
		notifyDataSetChanged();
	}
	
	public void clear(){
		list.clear();
		refreshAdapter();
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list without rebuilding or notifying, so attached views are not told until a
	 * later notifying call.
	 */
	public void clearWithoutRefresh(){
		list.clear();
	}
	
	/**
	 * An index out of range returns false here (null in get) instead of throwing.
	 */
	public boolean remove(int id){
		if (id >= 0 && id < list.size()){
			list.remove(id);
			refreshAdapter();
			notifyDataSetChanged();
			return true;
		}else{
			return false;
		}
	}
	
	public T get(int id) {
		if (id >= 0 && id < list.size()){
			return list.get(id);
		}else{
			return null;
		}
	}
	
	public boolean replaceAt(int id, T item){
		if (id >= 0 && id < list.size()){
			list.set(id, item);
			refreshAdapter();
			notifyDataSetChanged();
			return true;
		}else{
			return false;
		}
	}
	
	public boolean setValueAt(int id,String key,V value){
		if (id >= 0 && id < list.size()){
			T target = list.get(id);
			// Changes the stored map in place, so any other holder of that map sees the new value
			// too.
			target.put(key, value);
			refreshAdapter();
			notifyDataSetChanged();
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public int getCount() {
		return base.getCount();
	}

	@Override
	public Object getItem(int position) {
		return base.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return base.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return base.getView(position, convertView, parent);
	}

}
