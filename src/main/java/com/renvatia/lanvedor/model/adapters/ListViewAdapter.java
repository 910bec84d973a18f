/*
 * A generic list adapter that hands row binding to callbacks supplied by the caller. getView
 * reuses the recycled row or inflates one from the stored layout id. It then passes the item, its
 * position, the row and the parent to GetViewAction, and passes the whole data list to
 * GetViewActionT. The adapter keeps the caller's list itself, so count and items follow any change
 * made to that list, and notifyDataSetChanged(List) swaps in a new one.
 */
package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ListViewAdapter<T> extends BaseAdapter{

	private List<T> datas;
    private GetViewAction viewAction;
    private GetViewActionT viewActiont;
    private int resource;
    private Context context;
    private List<Integer> resources;
    @SuppressWarnings("rawtypes")
	public ListViewAdapter(Context context,List<T> datas,int resource,GetViewAction getItemView){
		
    	this.datas=datas;
        this.viewAction =getItemView;
        this.resource = resource;
        this.context = context;
	}
    @SuppressWarnings("unchecked")
    public ListViewAdapter(Context context,List<T> datas,List<Integer> resources,GetViewAction getItemView){
    	this.datas=datas;
    	this.viewAction =getItemView;
    	this.resources = resources;
    	this.context = context;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ListViewAdapter(Context context,List<T> datas,List<Integer> resources,GetViewAction getItemView,GetViewActionT getItemViewT){
    	this.datas=datas;
    	this.viewAction =getItemView;
    	this.resources = resources;
    	this.context = context;
    	this.viewActiont = getItemViewT;
    }
    

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions themselves, so an id moves with its row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(context, resource, null);
		}
		try {
			// Any exception thrown by either callback is caught and dropped, so the row is still
			// returned in whatever state the callbacks left it.
			viewAction.action(datas.get(position), position, convertView, parent);
			viewActiont.actiont(datas);
		} catch (Exception e) {
		}
		return convertView;
	}
	public  interface GetViewAction<T>{
		void action(T item,int position,View convertView,ViewGroup parent);
	}
	public  interface GetViewActionT{
		void actiont(Object data);
	}
	@SuppressWarnings("unchecked")
	public void notifyDataSetChanged(List<T> datas){
		// Replaces the backing list first, so the refresh that follows reads counts and items from
		// the new list.
		this.datas=datas;
		notifyDataSetChanged();
	}
}
