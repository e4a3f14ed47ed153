/*
 * Read-through helper: it reads category 0, builds data from the cached entry, and on a miss or a
 * failed build it loads through the loader and writes the new entry at the given level.
 */
package com.cyrenex.android.cachex;

public final class CacheHelper {

	private CacheHelper(){}

	public static <V> V getOrLoad(String key, int level,CacheDataLoader<V> dataLoader) throws Exception{
		ChocolateCache.CacheObject cachedObject = Cache.read(key);
		V data = null;
		// On a miss the loader gets null; a null ResultAndCache writes nothing and returns null.
		if(cachedObject == null){
			ResultAndCache<V> loadObject = dataLoader.loadAndBuildCache(key,null);
			if(null != loadObject){
				ChocolateCache.CacheObject ncachedObject = loadObject.cacheObject;
				data = loadObject.result;
				// Needs a non-null cacheObject whenever a result is returned; the write's outcome
				// is ignored.
				Cache.write(key, ncachedObject.mData, ncachedObject.mDescription, level);
			}
		}else{
			data = dataLoader.buildData(cachedObject);
			// A null build drops the entry at that level before reloading, so a loader exception
			// leaves it removed.
			if(data == null){
				Cache.remove(key,level);
				ResultAndCache<V> loadObject = dataLoader.loadAndBuildCache(key,cachedObject);
				if(null != loadObject){
					ChocolateCache.CacheObject ncachedObject = loadObject.cacheObject;
					data = loadObject.result;
					Cache.write(key, ncachedObject.mData, ncachedObject.mDescription, level);
				} 
			}
		}
		return data;
	}

	public static interface CacheDataLoader<V>{
		V buildData(ChocolateCache.CacheObject cached);

		ResultAndCache<V> loadAndBuildCache(String key,ChocolateCache.CacheObject ncachedObject) throws Exception;
	}

	public static class ResultAndCache<V>{
		public V result;
		public ChocolateCache.CacheObject cacheObject;

	}

}
