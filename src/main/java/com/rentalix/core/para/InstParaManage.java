/*
 * Registry of parameter objects: addPara records each one in a list and in a map keyed by its
 * runtime class, and getPara looks an object up by that class.
 */
package com.rentalix.core.para;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstParaManage {
	List<IParaFromFram<?>> allParas = new ArrayList<IParaFromFram<?>>();
	Map<Class<?>, IParaFromFram<?>> map = new HashMap<Class<?>, IParaFromFram<?>>();

	public void addPara(IParaFromFram<?> para) {
		allParas.add(para);
		// Because the key is getClass(), a second object of the same class replaces the first in
		// the map while both stay in allParas.
		map.put(para.getClass(), para);
	}

	public <T extends IParaFromFram<T>> T getPara(Class<T> clsType) {
		// Returns null when no object of exactly clsType was added; a subclass instance is found
		// only under its own class.
		return (T) map.get(clsType);
	}

}
