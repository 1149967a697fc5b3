/*
 * Counts occurrences per key, treating absent keys as zero.
 */
package com.lanbefen.counter;

import java.util.HashMap;
import java.util.Iterator;

public class CounterMap extends HashMap{
	public int getCount(Object key){
		return get(key)==null?0:(Integer)get(key);
	}
	public void increment(Object key){
		if(get(key) == null){
			put(key,1);
		}else{
			// Values must be Integer; any other value put directly fails this cast.
			put(key,(Integer)get(key)+1);
		}
	}
	public Iterator keyIterator(){
		return keySet().iterator();
	}
}
