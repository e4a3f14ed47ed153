/*
 * Holds items in a bounded buffer until a flag is set, then hands them to a listener in arrival
 * order. While the flag is off, add only buffers. Once the flag is on, the next add flushes the
 * buffer and then delivers its own item, so setFlag alone delivers nothing.
 */
package com.qx.wz.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ConditionsTrueDo<Param> {
	
	public interface ConditionsTrueListener<Param>{
		
		public void getParam(Param param);
	}
	
	/** 最大添加数量，为了防止无限循环错误造成的无限添加，并且消耗设备。*/
	int maxCounter = 1000;
	
	/**缓存添加的进来的参数*/
	List<Param> mList ;
	
	/** 当添加一个参数进来的时候，这个开关是否打开，如果打开 调用的是拿到参数的回调。*/
	boolean mFlag;
	
	/**监听*/
	ConditionsTrueListener<Param> mListener;
	
	
	public ConditionsTrueDo(ConditionsTrueListener<Param> listener){
		this(1000, listener);
	}
	
	public ConditionsTrueDo(int maxCounter ,ConditionsTrueListener<Param> listener){
		
		// A negative limit is ignored and 1000 is kept; a limit of 0 makes buffer drop every item.
		if(maxCounter>=0){
			this.maxCounter = maxCounter;
		}
		mListener = listener;
		mList = Collections.synchronizedList(new LinkedList<Param>());
	}
	
	
	public ConditionsTrueDo(List<Param> list,ConditionsTrueListener<Param> listener){
		if (list == null) {
			list = Collections.synchronizedList(new ArrayList<Param>());
		}
		mList = list;
		
		mListener = listener;
	}
	
	/**把缓存的数据返回刷新*/
	private void dispatchParam(){
		if(mList.isEmpty() || mListener==null){
			return;
		}
		
		Iterator<Param> iterator = mList.iterator();
		Param next;
		while(iterator.hasNext()){
			next = iterator.next();
			// Each item is removed before its callback runs, so it is delivered at most once.
			iterator.remove();
			mListener.getParam(next);
		}
	}
	
	public void add(Param add){
		
		if (add == null) {
			return ;
		}
		
		/** 在条件没有满足时，添加数据到缓存。*/
		if(!mFlag){
			buffer(add);
			return ;
		}
		
		/**条件满足后，把缓存的数据返回刷新， 把当前添加进来的参数也返回刷新*/
		if (mListener != null) {
			dispatchParam();
			mListener.getParam(add);
		}else{
			/** 如果回调侦听对象为空的话。我们还是把数据存到缓存*/
			buffer(add);
		}
		
	}
	
	private void buffer(Param add){
		// When the buffer is full, the oldest entry is dropped to make room for the new one.
		if (mList.size() >= maxCounter) {
			if (mList.isEmpty()) {
				return ;
			}
			mList.remove(0);
		}
		mList.add(add);
	}
	
	public void clear(){
		mList.clear();
	}
	

	public void setFlag(boolean flag) {
		mFlag = flag;
	}
	
}
