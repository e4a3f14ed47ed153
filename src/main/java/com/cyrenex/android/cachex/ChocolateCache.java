/*
 * Keeps a key/value cache in one fixed-size file, used as a circular log of 128-byte blocks. Each
 * write appends a block-aligned record at the write head; when the head would pass the end, it
 * restarts after the first index region with the generation byte advanced, overwriting the oldest
 * records. An in-memory map from key hash and category locates records. The same 22-byte index
 * records are batched and flushed into 11-block regions reserved ahead of the data, chained by
 * prevBlock and nextBlock. On open, loadFile rebuilds the map from that chain and from a scan of
 * unindexed data blocks. Instances are pooled per path and guarded by a read/write lock and an
 * exclusive file lock.
 */
package com.cyrenex.android.cachex;

import android.os.FileObserver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChocolateCache {
    private static final String LOG_TAG = "ChocolateCache";
    
    private static final boolean DEBUG = false;
    
    /**
     * Written as the first int of block 0 by FileInfo.writeFileInfo; loadFile drops the whole file
     * when the stored value differs.
     */
    private static final int COSSCACHE_FLAG = 0x19820626;
    private static final int VERSION = 1;
    /**
     * Unit of every offset in the file: block numbers in FileInfo, index entries and headers are
     * multiplied by 128 to get byte positions, and each record starts on a block boundary.
     */
    private static final int BLOCKSIZE = 128;
    /**
     * Block 0 holds FileInfo, so the first index region, and startBlock after a wrap or reset,
     * begin at block 1.
     */
    private static final int FILEINFO_BLOCKNUM = 1;
    /**
     * Each index region spans 11 blocks, 11 * 128 = 1408 bytes, which equals the capacity of
     * mCossObjectBuffer, so a full batch always fits in the space reserved between startBlock and
     * the first data block after it.
     */
    private static final int INDEX_BLOCKNUM = 11;

    /**
     * open rejects requested sizes below the minimum and init clamps those above the maximum.
     */
    private static final int FILESIZE_MIN = 1 * 1024 * 1024;
    private static final int FILESIZE_MAX = 1024 * 1024 * 1024;
    /**
     * Limit on the key's encoded byte length; it also keeps the key within the 1024-byte pool
     * buffers it is copied into by write and read.
     */
    public static final short MAX_KEY_LEN = 1024;
    /**
     * Limit on data plus description bytes, checked on write and again when read validates a
     * header taken from disk.
     */
    public static final int MAX_VALUE_LEN = 5 * 1024 * 1024;
    
    /**
     * Rounds raw up to the next multiple of align, which must be a power of two for the mask to
     * work; e.g. align(1048577, 128) adds 127 and clears the low seven bits, giving 1048704, which
     * is 8193 blocks.
     */
    private int align(int raw, int align) {
        int mod = align - 1;
        return (raw + mod) & ~(mod);
    }
    
    /**
     * write, read and recoverDeleteFile test this path's existence to notice that the file was
     * deleted.
     */
    private File mCossCacheFile;
    /**
     * Running totals of value bytes and record count, increased by addIndex2Map for every
     * non-removed entry it sees and never decreased; isHot divides them to get the average record
     * size.
     */
    private long mCacheSizeSum;
    private long mCacheNumSum;
    /**
     * Outer key is String.hashCode of the key and inner key is the category, so keys with equal
     * hashes share a bucket and read tells them apart by comparing the stored key.
     */
    private SparseArray<SparseArray<IndexEntry>> mCossObjectMap;
    private String mFileName;
    /**
     * closeFile closes the channel without clearing this reference; recoverDeleteFile relies on
     * isOpen to decide whether to reopen.
     */
    private FileChannel mFileChannel;
    private RandomAccessFile mFile;
    /**
     * Heat tuning for isHot: every HEATED_STEP reads earn one step, up to MAX_HEATED_STEP, and
     * each step lets a record move if it lies within HOT_FACTOR average records' worth of bytes of
     * the write head.
     */
    private final int HOT_FACTOR = 50;
    private final int HEATED_STEP = 3;
    private final int MAX_HEATED_STEP = 10;
    /**
     * Set by init to a quarter of totalBlocks; records farther than this from the write head are
     * never treated as hot.
     */
    private int MAX_BLOCK_INTERFAL;
    /**
     * When true, isHot always returns false and read stops persisting heat, so records leave
     * purely in write order.
     */
    private boolean mFIFO = false;
    private boolean mIsClosed = false;

    /**
     * Write lock for every mutation and for reopening; read lock for lookups. read drops its read
     * lock before calling write, because a ReentrantReadWriteLock cannot upgrade a held read lock.
     */
    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Exclusive lock on the whole file from tryLock in init; when another process holds it, init
     * fails.
     */
    private FileLock mProcessLock;

    // Serialized as 22 bytes: offset, generation, heat, key hash, size, category, reserved
    static final class IndexEntry {
        /**
         * Block number where the record's DataHeader starts; addIndex2Map rejects values at or
         * beyond totalBlocks.
         */
        public int blockOffset;
        /**
         * Generation in which the record was written; isOverWrited compares it with the current
         * generation and the write head.
         */
        public byte generation;
        /**
         * Read count kept in memory; writeCossIndex always stores 0 on disk, so after a reload
         * read resumes from the count saved in the DataHeader.
         */
        public byte heat;
        public int keyHash;
        /**
         * Data plus description bytes, excluding key and header; 0 marks a removal, which
         * isOverWrited treats as absent.
         */
        public int size;
        /**
         * Second-level key under the hash bucket; the overloads without a category use 0.
         */
        public int category;
        public int reserved=0;
    };
    
    // Serialized as 22 bytes, occupying the first record slot of an index block
    static final class IndexHeader {
        /**
         * parseIndex accepts a block only if its first int equals this value, which separates
         * flushed index blocks from regions holding anything else.
         */
        public int flag = 0x19861103;
        public byte generation;
        /**
         * Number of 22-byte entry records after the header; parseIndex rejects counts above 63.
         */
        public byte entryCount;
        /**
         * prevBlock is the start of the previously flushed index region and nextBlock the write
         * head at flush time, where the next region is reserved; a nextBlock of 1 ends the chain.
         */
        public int prevBlock;
        public int nextBlock;
        public long reserved=0;

        /**
         * Writes the 22-byte header at the buffer's current position and advances it, so callers
         * position the buffer at the start of an index block first.
         */
        public static void writeIndexHeader(ByteBuffer buffer, IndexHeader header) {
            if (buffer == null)
                return;
            buffer.putInt(header.flag);
            buffer.put(header.generation);
            buffer.put(header.entryCount);
            buffer.putInt(header.prevBlock);
            buffer.putInt(header.nextBlock);
            buffer.putLong(header.reserved);
        }

    };
    
    /**
     * Result of read: data and description are freshly allocated per read, with an empty
     * description array when none was stored; mHeated is the read count after this read, capped at
     * 127.
     */
    public static class CacheObject {
        public byte[] mData;
        public byte[] mDescription;
        public byte mHeated;
    }
    
    // Serialized as 25 bytes, followed on disk by the key, the data and the description
    static final class DataHeader {
        /**
         * Marks the start of a record; readDataHeader returns null for any other value, which lets
         * the loadFile scan step over blocks that do not begin a record.
         */
        public int flag = 0x20120718;
        public byte generation;
        /**
         * Byte length of the key in the platform default charset, not its character count.
         */
        public short keyLength;
        public int dataLength;
        public byte reserved1;
        public short reserved2;
        public short descriptionLength;
        public String key;
        public int reserved;
        /**
         * Read count persisted by read at every third read up to 30, so a reload keeps an
         * approximate heat.
         */
        public byte heat;
        public int category;
        

        /**
         * write passes generation 0 and overwrites it once the lock is held; a null key, as from
         * readDataHeader, leaves keyLength 0 until the caller sets it.
         */
        public DataHeader(byte generation, int dataLength, short descriptionLength, String key, int category) {
            this.key = key;
            if (key != null) {
                this.keyLength = (short) key.getBytes().length;
            }
            this.generation = generation;
            this.dataLength = dataLength;
            this.descriptionLength = descriptionLength;
            this.category = category;
        }

        /**
         * The key must already be set, since its hashCode becomes the entry's bucket key; size
         * covers data and description only.
         */
        public static IndexEntry toIndexEntry(DataHeader dataHeader, int blockOffset) {
            if (dataHeader == null) {
                return null;
            }
            IndexEntry indexEntry = new IndexEntry();
            indexEntry.size = dataHeader.dataLength + dataHeader.descriptionLength;
            indexEntry.generation = dataHeader.generation;
            indexEntry.keyHash = dataHeader.key.hashCode();
            indexEntry.heat = dataHeader.heat;
            indexEntry.blockOffset = blockOffset;
            indexEntry.category = dataHeader.category;
            return indexEntry;
        }

        /**
         * Field order on disk differs from declaration order: flag, generation, dataLength,
         * descriptionLength, category, keyLength, heat and three reserved fields,
         * 4+1+4+2+4+2+1+1+2+4 = 25 bytes, matching mHeaderByteBuffer and the 25 used for key
         * offsets.
         */
        public static void writeDataHeader(ByteBuffer buffer, DataHeader dataHeader) {
            if (dataHeader == null || buffer == null)
                return;
            buffer.putInt(dataHeader.flag);
            buffer.put(dataHeader.generation);
            buffer.putInt(dataHeader.dataLength);
            buffer.putShort(dataHeader.descriptionLength);
            buffer.putInt(dataHeader.category);

            buffer.putShort(dataHeader.keyLength);
            buffer.put(dataHeader.heat);
            buffer.put(dataHeader.reserved1);
            buffer.putShort(dataHeader.reserved2);
            buffer.putInt(dataHeader.reserved);
        }

        /**
         * Consumes 25 bytes in the same order as writeDataHeader; Java evaluates constructor
         * arguments left to right, so the get calls fill generation, dataLength, descriptionLength
         * and category in that order.
         */
        public static DataHeader readDataHeader(ByteBuffer buffer) {
            if (buffer == null)
                return null;
            int flag = buffer.getInt();
            if (flag != 0x20120718) {
                return null;
            }
            DataHeader dataHeader = new DataHeader(buffer.get(), buffer.getInt(), buffer.getShort(),
                    null, buffer.getInt());
            dataHeader.keyLength = buffer.getShort();
            dataHeader.heat = buffer.get();
            dataHeader.reserved1 = buffer.get();
            dataHeader.reserved2 = buffer.getShort();
            dataHeader.reserved = buffer.getInt();
            return dataHeader;
        }

        /**
         * Decodes from index 0 of the backing array rather than from the buffer's position, so
         * callers place the key bytes at the array start.
         */
        public static void setKey(ByteBuffer buffer, int length, DataHeader dataHeader) {
            if (dataHeader == null)
                return;
            dataHeader.key = new String(buffer.array(), 0, length);
        }
    };
    
    /**
     * Drops every record by shrinking the file to its FileInfo block and moving the write head to
     * just past the first index region; the generation byte is left unchanged. Returns false if
     * the cache is closed or truncation fails.
     */
    public boolean clear() {
        try {
            mLock.writeLock().lock();
            if (mIsClosed)
                return false;
            // Reopens or recreates the file first so that truncate runs on a live channel.
            recoverDeleteFile();
            try {
                mFileChannel.truncate(BLOCKSIZE);
            } catch (IOException e) {
                Log.e(LOG_TAG, "clear data failed: " + e.getMessage());
                return false;
            }
            // Discards batched index records that were not flushed; slot 0 stays reserved for the
            // header.
            mCossObjectBuffer.position(22);
            mCossObjectMap.clear();
            mCossCacheInfo.endBlock = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
            mCossCacheInfo.startBlock = FILEINFO_BLOCKNUM;
            mCossCacheInfo.lastStartBlock = 0;
        } finally {
            mLock.writeLock().unlock();
        }
        return true;
    }
    
    // One index block: a header record plus 63 index entries, 22 bytes each
    private ByteBuffer mCossObjectBuffer = ByteBuffer.allocate(64 * 22);
    private ByteBuffer mHeaderByteBuffer = ByteBuffer.allocate(25);
    /**
     * Reads a header and then its entries from the buffer's current position, passing each entry
     * to addIndex2Map. A wrong flag or an oversized count returns null with no entries added.
     */
    private IndexHeader parseIndex(ByteBuffer buffer, boolean init) {
        IndexHeader indexHeader = new IndexHeader();
        if ((indexHeader.flag = buffer.getInt()) != 0x19861103) {
            indexHeader = null;
        } else {
            indexHeader.generation = buffer.get();
            indexHeader.entryCount = buffer.get();
            indexHeader.prevBlock = buffer.getInt();
            indexHeader.nextBlock = buffer.getInt();
            indexHeader.reserved = buffer.getLong();
        }

        // 64 slots of 22 bytes fit in the buffer, so entryCount may be at most 63.
        if (indexHeader == null
                || (indexHeader.entryCount + 1) * 22 > mCossObjectBuffer
                        .capacity()) {
            return null;
        }
        for (int i = 0; i < indexHeader.entryCount; i++) {
            IndexEntry index = null;
            if (buffer != null) {
                index = new IndexEntry();
                index.blockOffset = buffer.getInt();
                index.generation = buffer.get();
                index.heat = buffer.get();
                index.keyHash = buffer.getInt();
                index.size = buffer.getInt();
                index.category = buffer.getInt();
                index.reserved = buffer.getInt();
            }
            // Passing the header makes addIndex2Map drop entries whose generation differs from the
            // block's own; init decides whether they override entries already in the map.
            addIndex2Map(index, init, indexHeader);
        }
        return indexHeader;
    }

    /**
     * Removes every map entry that isOverWrited reports as gone and deletes hash buckets left
     * empty. flushCossIndex calls it just before advancing the generation, so pruning uses the
     * positions of the generation that is ending.
     */
    private void cleanOverWriteMap() {
        int size = mCossObjectMap.size();
        List<Integer> delete = new ArrayList<Integer>(1024);
        List<Integer> deleteIndex = new ArrayList<Integer>(5);
        // Walks both arrays from the end and collects keys first, so removals never shift indices
        // still to be visited.
        for (int i = 1; i <= size; i++) {
            SparseArray<IndexEntry> sparseArray = mCossObjectMap.valueAt(size - i);
            int hash = mCossObjectMap.keyAt(size - i);
            int len = sparseArray.size();
            for (int j = 1; j <= len; j++) {
                IndexEntry indexEntry = sparseArray.valueAt(len - j);
                if (isOverWrited(indexEntry)) {
                    deleteIndex.add(indexEntry.category);
                }
            }
            for (Integer category : deleteIndex) {
                sparseArray.remove(category);
            }
            deleteIndex.clear();
            if (sparseArray.size() == 0) {
                delete.add(hash);
            }
            
        }
        for (Integer integer : delete) {
            mCossObjectMap.remove(integer);
        }
    }
    
    /**
     * Checks and inserts one entry. Entries with hash 0, an offset past totalBlocks or, when a
     * header is given, a generation other than the header's are logged and ignored. With replace
     * false, an existing entry for the same hash and category wins; this lets the loadFile passes
     * over older data leave newer entries in place.
     */
    private void addIndex2Map(IndexEntry index, boolean replace, IndexHeader indexHeader) {
        if (index == null || index.keyHash == 0) {
            Log.e(LOG_TAG, "err hashcode 0: on load file");
            return;
        }
        if (index.blockOffset >= mCossCacheInfo.totalBlocks) {
            Log.e(LOG_TAG, "err object: on load file");
            return;
        }
        if (indexHeader != null) {
            if (index.generation != indexHeader.generation) {
                Log.e(LOG_TAG, "err object: on load file");
                return;
            }
        }
        // The totals are updated before the replace check below, so they also count entries that
        // end up not inserted.
        if (index.size != 0) {
            mCacheSizeSum = mCacheSizeSum + index.size;
            mCacheNumSum = mCacheNumSum + 1;
        }
        SparseArray<IndexEntry> list = mCossObjectMap.get(index.keyHash);
        if (list == null) {
            list = new SparseArray<IndexEntry>(1);
            mCossObjectMap.put(index.keyHash, list);
        }
        if (list.get(index.category) == null || replace) {
            list.put(index.category, index);
        }
    }
    
    /**
     * Runs under the write lock before each write, remove and clear. Does nothing while the file
     * exists and the channel is open. If the file exists but closeFile closed the channel, it is
     * reopened in place with the map kept and without retaking the process lock. If the file was
     * deleted, the handles are released and init rebuilds an empty cache of the same size; if that
     * fails, the cache is closed.
     */
    private void recoverDeleteFile() {
        if (mCossCacheFile.exists()) {
            if (mFileChannel.isOpen())
                return;
            try {
                mFile = new RandomAccessFile(mCossCacheFile.getAbsolutePath(), "rw");
                mFileChannel = mFile.getChannel();
            } catch (Exception e) {
                Log.e(LOG_TAG, "reopen file failed: " + e.getMessage());
            }
            return;
        }
        Log.w(LOG_TAG, "CossCache: " + mFileName + " has been delete & recovering");
        try {
            if (mProcessLock != null) {
                mProcessLock.release();
            }
            if (mFile != null) {
                mFile.close();
            }
            if (mFileChannel != null) {
                mFileChannel.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "close file failed : on delete event: " + e.getMessage());
        }
        // totalBlocks is at most FILESIZE_MAX / BLOCKSIZE, so this int product stays within
        // FILESIZE_MAX.
        boolean init = init(mFileName, mCossCacheInfo.totalBlocks * BLOCKSIZE);
        if (!init) {
            Log.w(LOG_TAG, "reinit failed : on delete event");
            close();
        }
    }
    

    /**
     * Watches the cache file's parent directory for DELETE events and closes the handles of the
     * matching pooled instance, so its next write, remove or clear notices the missing file and
     * recreates it.
     */
    final class DirectoryObserver extends FileObserver {
        private String path;
        public DirectoryObserver(String path) {
            super(path, DELETE);
            this.path = path;
        }
        @Override
        public final void onEvent(int event, String path) {
            // Masks off bits outside ALL_EVENTS before comparing, since the event value can carry
            // extra flag bits.
            event &= FileObserver.ALL_EVENTS;
            if (event == DELETE) {
                // Pool keys are the strings passed to open, so this lookup finds an instance only
                // when it was opened with this same absolute path.
                String key = new File(this.path, path).getAbsolutePath();
                ChocolateCache chocolateCache;
                synchronized (ChocolateCache.class) {
                    chocolateCache = pool.get(key);
                }
                if (chocolateCache != null)
                    chocolateCache.closeFile();
            }
        }
    }
    
    
    FileInfo mCossCacheInfo;
    /**
     * Recycles 1024-byte heap buffers for headers and keys, keeping at most five idle ones.
     * Callers depend on that capacity; read, for example, stages a 25-byte header at offset 999.
     */
    static final class BufferPool {
        private final int capacity = 5;
        private final int BUFFER_SIZE = 1024;
        List<ByteBuffer> freeBuffers;
        BufferPool() {
            freeBuffers = new ArrayList<ByteBuffer>();
        }
        /**
         * Returns the most recently released buffer with its position reset to 0, or a fresh one
         * when none is idle; the limit is not reset.
         */
        public final ByteBuffer acquire() {
            ByteBuffer acquiredBuffer;
            synchronized (freeBuffers) {
                int size = freeBuffers.size();
                if (size > 0) {
                    acquiredBuffer = freeBuffers.get(size - 1);
                    freeBuffers.remove(size - 1);
                    acquiredBuffer.position(0);
                    return acquiredBuffer;
                }
            }
            acquiredBuffer = ByteBuffer.allocate(BUFFER_SIZE);
            return acquiredBuffer;
        }
        public final void release(ByteBuffer buffer) {
            if(buffer==null)return;
            synchronized (freeBuffers) {
                if (freeBuffers.size() < capacity)
                    freeBuffers.add(buffer);
            }
        }
    }
    private BufferPool mBufferPool = new BufferPool();
    private DirectoryObserver mFileStateObserver;
    
    protected ChocolateCache(){
        
    }
    
    /**
     * Open instances keyed by the path string given to open; open, close and DirectoryObserver
     * access it under the class monitor.
     */
    public static Map<String, ChocolateCache> pool = new HashMap<String, ChocolateCache>();
    
    /**
     * Returns the pooled instance for file if there is one; otherwise it creates and initialises a
     * new one and pools it only if init succeeds. An existing instance is returned unchanged,
     * whatever maxSize the second call asks for.
     */
    public static ChocolateCache open(String file, int maxSize) {
        synchronized (ChocolateCache.class) {
            if (TextUtils.isEmpty(file)) {
                Log.e(LOG_TAG, "fileName is null");
                return null;
            }
            if (maxSize < FILESIZE_MIN) {
                Log.e(LOG_TAG, "size must larger than" + FILESIZE_MIN);
                return null;
            }
            ChocolateCache chocolateCache = pool.get(file);
            if(chocolateCache!=null)
                return chocolateCache;
            
            chocolateCache = new ChocolateCache();
            if (chocolateCache.init(file, maxSize)) {
                pool.put(file, chocolateCache);
                return chocolateCache;
            } else {
                return null;
            }
        }
    }
    
    
    /**
     * Computes totalBlocks from size, creates and opens the file, takes the process lock, starts
     * the deletion observer, rebuilds the index through loadFile and finally fits the file to
     * totalBlocks blocks. Returns false if closed, if the file cannot be created or if the lock is
     * not obtained. recoverDeleteFile calls it again on a live instance after deletion.
     */
    private boolean init(String file, int size) {
        if (mIsClosed) {
            return false;
        }
        long now = System.nanoTime();
        mFileName = file;
        mCossCacheFile = new File(file);
        String parent = mCossCacheFile.getParent();
        File parentDir = new File(parent);
        parentDir.mkdirs();
        mCossCacheInfo = new FileInfo();
        mCossCacheInfo.generation = 0;
        mCossCacheInfo.endBlock = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
        mCossCacheInfo.startBlock = FILEINFO_BLOCKNUM;
        mCossCacheInfo.lastStartBlock = 0;
        mCossCacheInfo.blockSize = BLOCKSIZE;
        // e.g. a size of 3000000 rounds up to 3000064, so totalBlocks becomes 23438.
        size = align(size, BLOCKSIZE);
        if (size > FILESIZE_MAX) {
            size = FILESIZE_MAX;
        }
        mCossCacheInfo.totalBlocks = size / BLOCKSIZE;
        if (!mCossCacheFile.exists()) {
            try {
                mCossCacheFile.createNewFile();
            } catch (IOException e) {
                Log.e(LOG_TAG, "create file failed: " + e.getMessage());
                return false;
            }
        }
        try {
            file = mCossCacheFile.getAbsolutePath();
            mFile = new RandomAccessFile(file, "rw");
            mFileChannel = mFile.getChannel();
        } catch (Exception e) {
            Log.e(LOG_TAG, "open file failed: " + e.getMessage());
        }
        try {
            // tryLock returns null when another process holds a lock on the file; the handles are
            // then closed and init fails.
            if (mFileChannel != null)
                mProcessLock = mFileChannel.tryLock();
        } catch (IOException e) {
            Log.e(LOG_TAG, "lock file failed: " + e.getMessage());
        }
        if (mProcessLock == null) {
            try {
                if (mFile != null) {
                    mFile.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
            }
            try {
                if (mFileChannel != null) {
                    mFileChannel.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
            }

            return false;
        }
        String path = mCossCacheFile.getParent();
        String name = mCossCacheFile.getName();
        // An observer left from an earlier init on this instance is stopped before it is replaced.
        if (mFileStateObserver != null) {
            mFileStateObserver.stopWatching();
        }
        mFileStateObserver = new DirectoryObserver(path);
        mFileStateObserver.startWatching();
        Log.d(LOG_TAG, "lock success process is " + android.os.Process.myPid());
        mCossObjectMap = new SparseArray<SparseArray<IndexEntry>>(1024);
        // loadFile returns the current-generation records it found by scanning past the last
        // flushed index. They are re-added through writeCossIndex, so they land both in the map
        // and in the pending index buffer, which restarts just after its header slot.
        Vector<IndexEntry> indexs = loadFile();
        mCossObjectBuffer.position(22);
        if (indexs != null) {
            for (IndexEntry indexEntry : indexs) {
                writeCossIndex(indexEntry);
            }
        }
        try {
            if(mFileChannel.size() > mCossCacheInfo.totalBlocks * BLOCKSIZE) {
                Log.d(LOG_TAG, "file to be set smaller:to truncate file");
                mFileChannel.truncate(mCossCacheInfo.totalBlocks * BLOCKSIZE);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "file to be set smaller:to truncate file failed: " + e.getMessage());
        }
        // loadFile may have taken a smaller totalBlocks from the file; a larger requested size
        // wins here, so the log can grow.
        if (size / BLOCKSIZE > mCossCacheInfo.totalBlocks) {
            Log.d(LOG_TAG, "file to be set larger");
            mCossCacheInfo.totalBlocks = size / BLOCKSIZE;
        }
        
        MAX_BLOCK_INTERFAL = mCossCacheInfo.totalBlocks / 4;
        long cost = System.nanoTime() - now;
        Log.i(LOG_TAG,
                "chocloate cache item num : " + mCossObjectMap.size() + "init time cost: " + cost
                        / (1000 * 1000));
        return true;
    }
    
    /**
     * Decides whether a record just read should be rewritten at the head. blockInterval is how far
     * the head must still advance to reach the record: for the current generation it wraps past
     * the end, for the previous one it is the gap ahead of the head. Example: with an average
     * record of 2000 bytes, heat 7 gives step 2 and a budget of 200000 bytes, so a record 100
     * blocks (12800 bytes) ahead is hot. Heat below 3 gives step 0 and is never hot.
     */
    protected boolean isHot(IndexEntry indexEntry) {
        if (mFIFO)
            return false;
        int blockInterval = -1;
        if (indexEntry.generation == mCossCacheInfo.generation) {
            blockInterval = mCossCacheInfo.totalBlocks - mCossCacheInfo.endBlock
                    + indexEntry.blockOffset;
        } else {
            blockInterval = indexEntry.blockOffset - mCossCacheInfo.endBlock;
        }
        if (blockInterval > MAX_BLOCK_INTERFAL) {
            return false;
        } else {
            int step = indexEntry.heat/HEATED_STEP;
            step =  step > MAX_HEATED_STEP ? MAX_HEATED_STEP:step;
            int cost = (int) (blockInterval * BLOCKSIZE);
            int canCost = (int) (step * HOT_FACTOR * ((float) mCacheSizeSum / mCacheNumSum));
            if (cost < canCost)
                return true;
            else {
                return false;
            }
        }
    }
    
    /**
     * Writes the batched index records, if there are any, into the region reserved at startBlock
     * and moves the reservation to the current write head. When the head has reached the end, or
     * fullFlush is set, it then wraps the log. Returns false only when the index write fails,
     * after restoring the buffer position so the batch stays pending.
     */
    private boolean flushCossIndex(boolean fullFlush) {
        int position = mCossObjectBuffer.position();
        // Requires at least one entry after the header slot; e.g. position 132 holds a header and
        // 132 / 22 - 1 = 5 entries.
        if (position >= 2 * 22) {
            mCossObjectBuffer.position(0);
            IndexHeader indexHeader = new IndexHeader();
            indexHeader.nextBlock = mCossCacheInfo.endBlock;
            indexHeader.entryCount = (byte) ((position / 22) - 1);
            indexHeader.generation = mCossCacheInfo.generation;
            indexHeader.prevBlock = mCossCacheInfo.lastStartBlock;
            IndexHeader.writeIndexHeader(mCossObjectBuffer, indexHeader);
            try {
                // Only the used part of the buffer is written, and it fits the 11 reserved blocks
                // because the buffer is 1408 bytes long.
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0, position),
                        mCossCacheInfo.startBlock * BLOCKSIZE);
                mCossCacheInfo.lastStartBlock = mCossCacheInfo.startBlock;
                // The next index region is reserved at the current write head, and data continues
                // after its 11 blocks.
                mCossCacheInfo.startBlock = mCossCacheInfo.endBlock;
                mCossCacheInfo.endBlock = mCossCacheInfo.startBlock + INDEX_BLOCKNUM;
                mCossObjectBuffer.position(22);
            } catch (IOException e) {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
                mCossObjectBuffer.position(position);
                return false;
            }
        }
        // Wrap: the head returns to just past the first index region and the generation byte
        // increments; records of the ending generation stay readable until the head passes them.
        if (mCossCacheInfo.endBlock >= mCossCacheInfo.totalBlocks || fullFlush) {
            cleanOverWriteMap();
            ByteBuffer buffer = mBufferPool.acquire();
            mCossCacheInfo.startBlock = FILEINFO_BLOCKNUM;
            mCossCacheInfo.endBlock = mCossCacheInfo.startBlock + INDEX_BLOCKNUM;
            mCossCacheInfo.generation = (byte) (mCossCacheInfo.generation + 1);
            // Block 0 gets the new generation, and block 1 an empty header whose nextBlock 1 ends
            // the chain and whose prevBlock names the old generation's last index region, where
            // loadFile's backward walk starts. Both go out in one 150-byte write at offset 0.
            FileInfo.writeFileInfo(buffer, mCossCacheInfo);
            buffer.position(BLOCKSIZE);
            IndexHeader indexHeader = new IndexHeader();
            indexHeader.nextBlock = FILEINFO_BLOCKNUM;
            indexHeader.entryCount = 0;
            indexHeader.generation = mCossCacheInfo.generation;
            indexHeader.prevBlock = mCossCacheInfo.lastStartBlock;
            IndexHeader.writeIndexHeader(buffer, indexHeader);
            try {
                mFileChannel.write(ByteBuffer.wrap(buffer.array(), 0, buffer.position()), 0);
            } catch (IOException e) {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
            }
            mBufferPool.release(buffer);
        }
        return true;
    }
    
    /**
     * Rebuilds state from the file and returns the current-generation records that no flushed
     * index covers, or null. A file too small to hold data, a bad FileInfo or first index, or a
     * read failure leads to truncation and a fresh FileInfo with an empty first index. A
     * successful recovery returns from inside the try and skips that reset.
     */
    private Vector<IndexEntry> loadFile() {
        boolean truncated = false;
        try {
            // 12 blocks = 1536 bytes; data starts at block 12, so a file this small holds no
            // record and is simply restarted.
            if (mFileChannel.size() <= FILEINFO_BLOCKNUM * BLOCKSIZE + INDEX_BLOCKNUM * BLOCKSIZE) {
                mFileChannel.truncate(0);
                truncated = true;
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "clean file failed: on load file " + e.getMessage());
        }
        if (!truncated) {
            try {
                // FileInfo is read into the buffer's last 128 bytes, from 1280 up to its 1408-byte
                // limit, so at most one block is read.
                mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                long read = mFileChannel.read(mCossObjectBuffer, 0);
                if (read < BLOCKSIZE) {
                    Log.w(LOG_TAG, "load file failed: on read info");
                }else {
                    mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                    FileInfo fileInfo = FileInfo.readFileInfo(mCossObjectBuffer);
                    if (fileInfo.flag != COSSCACHE_FLAG) {
                        Log.w(LOG_TAG, "load file failed: not a cosscache file");
                    } else if (fileInfo.blockSize != BLOCKSIZE) {
                        Log.w(LOG_TAG, "load file failed: err file info");
                    } else {
                        // A file written with a larger size keeps only the first totalBlocks
                        // blocks; init truncates the rest.
                        if (fileInfo.totalBlocks > mCossCacheInfo.totalBlocks) {
                            Log.d(LOG_TAG, "file to be set smaller");
                            fileInfo.totalBlocks = mCossCacheInfo.totalBlocks;
                        }
                        // readFileInfo does not fill startBlock or endBlock, so these copies are 0
                        // here; the chain walk below assigns the real values.
                        mCossCacheInfo.startBlock = fileInfo.startBlock;
                        mCossCacheInfo.totalBlocks = fileInfo.totalBlocks;
                        mCossCacheInfo.endBlock = fileInfo.endBlock;
                        mCossCacheInfo.generation = fileInfo.generation;
                        mCossCacheInfo.blockSize = fileInfo.blockSize;
                        
                        mCossObjectBuffer.position(0);

                        // Block 1 always holds the first index region of the current generation,
                        // and a full 1408-byte read is required.
                        read = mFileChannel.read(mCossObjectBuffer, BLOCKSIZE);
                        if (read < mCossObjectBuffer.capacity()) {
                            Log.w(LOG_TAG, "load file failed: on read first index");
                        } else {
                            mCossObjectBuffer.position(0);
                            IndexHeader indexHeader = parseIndex(mCossObjectBuffer, true);
                            if (indexHeader != null) {
                                // Becomes lastStartBlock on the first pass: 0 for an empty header,
                                // otherwise 1, the first region itself, unless its nextBlock
                                // equals INDEX_BLOCKNUM.
                                int index = indexHeader.entryCount == 0 ? 0
                                        : indexHeader.nextBlock == INDEX_BLOCKNUM ? 0 : 1;
                                // The first header's prevBlock is the previous generation's last
                                // index region, stored there at wrap time. Only a value of at
                                // least 12 names a region past block 1, and that enables the
                                // backward walk.
                                int end = indexHeader.prevBlock;
                                int testBlockOfEnd = end < (FILEINFO_BLOCKNUM + INDEX_BLOCKNUM) ? 0 : 1;
                                // follow the chain of index blocks forward to find the current write position
                                do {
                                    mCossCacheInfo.lastStartBlock = index;
                                    index = indexHeader.nextBlock;
                                    // Each pass moves to the region the last header points at and
                                    // provisionally makes it the pending index region; when the
                                    // walk stops, startBlock and endBlock describe the region
                                    // where the chain ends.
                                    mCossCacheInfo.startBlock = index <= 0 ? 1 : index;
                                    mCossCacheInfo.endBlock = index + INDEX_BLOCKNUM;
                                    mCossCacheInfo.endBlock = mCossCacheInfo.endBlock > fileInfo.totalBlocks ? fileInfo.totalBlocks
                                            : mCossCacheInfo.endBlock;
                                    // A nextBlock of 1 ends the chain, as written by a wrap or a
                                    // fresh file.
                                    if (index <= 1) {
                                        break;
                                    }
                                    // A pointer past the end stops the walk and also disables the
                                    // backward walk.
                                    if (index >= fileInfo.totalBlocks) {
                                        testBlockOfEnd = 0;
                                        break;
                                    }
                                    mCossObjectBuffer.position(0);
                                    read = mFileChannel.read(mCossObjectBuffer, index * BLOCKSIZE);
                                    if (read < mCossObjectBuffer.capacity()) {
                                        break;
                                    }
                                    // The walk goes on only while the new header is valid, points
                                    // strictly forward, names the region just left as its
                                    // prevBlock and lies past block 1.
                                    mCossObjectBuffer.position(0);
                                    indexHeader = parseIndex(mCossObjectBuffer, true);
                                } while (indexHeader != null && index < indexHeader.nextBlock
                                        && indexHeader.prevBlock == mCossCacheInfo.lastStartBlock
                                        && index > FILEINFO_BLOCKNUM);
                                
                                if (testBlockOfEnd != 0) {
                                    // walk the previous-generation index blocks backwards
                                    int lastEnd = mCossCacheInfo.totalBlocks;
                                    // Follows prevBlock links downward while the region lies
                                    // between startBlock and totalBlocks, the part of the old
                                    // generation the head has not reached. Entries are added
                                    // without replacing newer ones, and lastEnd records the lowest
                                    // region read successfully.
                                    while (end > 1 && end < fileInfo.totalBlocks
                                            && end >= mCossCacheInfo.startBlock) {
                                        mCossObjectBuffer.position(0);
                                        read = mFileChannel.read(mCossObjectBuffer, end * BLOCKSIZE);
                                        if (read < mCossObjectBuffer.capacity()) {
                                            break;
                                        }
                                        mCossObjectBuffer.position(0);
                                        IndexHeader prevHeader = parseIndex(mCossObjectBuffer, false);
                                        if (prevHeader == null) {
                                            break;
                                        }
                                        lastEnd = end;
                                        end = prevHeader.prevBlock;
                                    }
                                    // The data scan below stops at that lowest surviving old index
                                    // region, or runs to totalBlocks when none was read.
                                    end = lastEnd;
                                }
                                // When no previous-generation region is known (prevBlock 0), the
                                // scan runs to the end of the file; e.g. a 10000-byte file gives
                                // (10000 + 127) / 128 = 79 blocks.
                                if (end == 0)
                                    end = (int) ((mFileChannel.size() + BLOCKSIZE - 1) / BLOCKSIZE);
                                // Nothing lies between the pending region and the scan limit, so
                                // nothing is recovered; returning here keeps the loaded map and
                                // skips the reset below.
                                if (end <= mCossCacheInfo.startBlock) {
                                    return null;
                                }
                                Log.d(LOG_TAG, "recover data index: start: "
                                        + mCossCacheInfo.startBlock + " end: " + end);
                                ByteBuffer backupBuffer = mBufferPool.acquire();
                                Vector<IndexEntry> backupIndexs = new Vector<IndexEntry>(63);
                                // scan the data blocks that were written after the last flushed index
                                for (int i = mCossCacheInfo.startBlock; i < end;) {
                                    // Each candidate block is tested by reading 25 bytes at its
                                    // start; blocks without the record flag or with an empty key
                                    // are skipped one at a time.
                                    mHeaderByteBuffer.position(0);
                                    mFileChannel.read(mHeaderByteBuffer, i * BLOCKSIZE);
                                    mHeaderByteBuffer.position(0);
                                    DataHeader dataHeader = DataHeader.readDataHeader(mHeaderByteBuffer);
                                    if (dataHeader == null || dataHeader.keyLength == 0 || dataHeader.flag != 0x20120718) {
                                        i++;
                                        continue;
                                    }
                                    // The key is read into the start of a pool buffer, which
                                    // setKey then decodes from index 0.
                                    ByteBuffer keyBuffer = ByteBuffer.wrap(backupBuffer.array(), 0, dataHeader.keyLength);
                                    long readKeyLength = mFileChannel.read(keyBuffer, i*BLOCKSIZE + 25);
                                    if(readKeyLength == dataHeader.keyLength){
                                        keyBuffer.position(0);
                                        DataHeader.setKey(keyBuffer, dataHeader.keyLength, dataHeader);
                                        IndexEntry indexEntry = DataHeader.toIndexEntry(dataHeader, i);
                                        // Current-generation records are returned so init
                                        // re-indexes them; older ones go straight into the map
                                        // without replacing entries loaded from index blocks.
                                        if(dataHeader.generation == mCossCacheInfo.generation){
                                            backupIndexs.add(indexEntry);
                                        } else {
                                            addIndex2Map(indexEntry, false, null);
                                        }
                                    }
                                    // Jumps to the next record boundary by rounding header, key,
                                    // data and description up to whole blocks; e.g. 25 + 10 + 300
                                    // = 335 bytes spans 3 blocks. The jump is taken even when the
                                    // key read was short.
                                    i = i + (25 + dataHeader.keyLength + dataHeader.dataLength + dataHeader.descriptionLength + BLOCKSIZE - 1) / BLOCKSIZE;
                                    if(dataHeader.generation == mCossCacheInfo.generation) {
                                        // The write head follows the last current-generation
                                        // record found, so new writes start after it.
                                        mCossCacheInfo.endBlock = i;
                                    }
                                }
                                mBufferPool.release(backupBuffer);
                                return backupIndexs;
                            } else {
                                Log.w(LOG_TAG, "load file failed: on parse first index");
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "load file failed: " + e.getMessage());
            }
        }
        
        // Reset path for a missing, foreign or unreadable file: all content is dropped.
        try {
            mFileChannel.truncate(0);
        } catch (IOException e) {
            Log.e(LOG_TAG, "clean file failed: on load file " + e.getMessage());
        }
        try {
            // truncate(0) leaves the channel position at 0, so this relative write places FileInfo
            // at block 0 and, at block 1, an empty first header with nextBlock 1 and prevBlock 0.
            if (mFileChannel.size() == 0) {
                mCossObjectBuffer.position(0);
                FileInfo.writeFileInfo(mCossObjectBuffer, mCossCacheInfo);
                mCossObjectBuffer.position(BLOCKSIZE);
                IndexHeader indexHeader = new IndexHeader();
                indexHeader.nextBlock = FILEINFO_BLOCKNUM;
                indexHeader.entryCount = 0;
                indexHeader.generation = 0;
                indexHeader.prevBlock = 0;
                IndexHeader.writeIndexHeader(mCossObjectBuffer, indexHeader);
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0,
                        mCossObjectBuffer.position()));
            }
        } catch (IOException e1) {
            Log.e(LOG_TAG, "write coss header failed: " + e1.getMessage());
        }
        return null;
    }
    
    /**
     * Appends one 22-byte record to the pending index buffer, then inserts the entry into the map,
     * replacing any earlier one for the same key and category. When the record takes the last
     * slot, the batch is flushed first. If that flush fails, the position is restored and false is
     * returned without touching the map.
     */
    private boolean writeCossIndex(IndexEntry index) {
        int pos = mCossObjectBuffer.position();
        if (index != null && mCossObjectBuffer != null) {
            mCossObjectBuffer.putInt(index.blockOffset);
            mCossObjectBuffer.put(index.generation);
            mCossObjectBuffer.put((byte) 0);
            mCossObjectBuffer.putInt(index.keyHash);
            mCossObjectBuffer.putInt(index.size);
            mCossObjectBuffer.putInt(index.category);
            mCossObjectBuffer.putInt(index.reserved);
        }

        // After 63 entries the position is 1408 and no further 22-byte slot fits, so the full
        // block is written out.
        if (mCossObjectBuffer.position() + 22 > mCossObjectBuffer.capacity()) {
            if (!flushCossIndex(false)) {
                mCossObjectBuffer.position(pos);
                return false;
            }

        }
        addIndex2Map(index, true, null);
        
        return true;
    }

    /**
     * Validates sizes, wraps the log first if the record will not fit, and writes header, key,
     * data and description in one gathering write at the head. It then advances the head by the
     * record's block count and indexes the record. isRecover is true only for read's hot-record
     * move, which skips write statistics.
     */
    private boolean write(String key,int category,byte[] data, byte[] desc,boolean isRecover) {
        if (TextUtils.isEmpty(key) || data == null || data.length == 0) {
            return false;
        }
        short desLen = 0;
        if (desc != null) {
            desLen = (short) desc.length;
        }
        DataHeader dataHeader = new DataHeader((byte) 0, data.length, desLen, key, category);
        // Length limits are checked before the lock is taken; the key limit applies to the encoded
        // byte length.
        if (dataHeader.keyLength > MAX_KEY_LEN || data.length + desLen > MAX_VALUE_LEN
                || data.length == 0) {
            Log.w(LOG_TAG, "key need less than " + MAX_KEY_LEN + "byte;" + " value need less than "
                    + MAX_VALUE_LEN + " byte;");
            Log.w(LOG_TAG, "key is " + key + "value length is " + data.length);
            return false;
        }
        try {
            mLock.writeLock().lock();
            if (mIsClosed)
                return false;
            recoverDeleteFile();
            long first = System.nanoTime();
            // Whole blocks the record occupies; e.g. a 20-byte key, 1000 bytes of data and a
            // 50-byte description need (25 + 20 + 1000 + 50 + 127) / 128 = 9 blocks.
            int size = (25 + dataHeader.keyLength
                    + dataHeader.dataLength + desLen + BLOCKSIZE - 1) / BLOCKSIZE;
            if (!mCossCacheFile.exists()) {
                return false;
            }
            // Free space is measured with the API the running SDK level offers; getAvailableBytes
            // exists from API 18.
            StatFs fs = new StatFs(mCossCacheFile.getAbsolutePath());
            
            long availableBytes = 0;
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                availableBytes = fs.getAvailableBytes();
            } else {
                long availableBlocks = fs.getAvailableBlocks();
                long blockSize = fs.getBlockSize();
                availableBytes = availableBlocks * blockSize;
            }
            // If the record would run past totalBlocks, or the disk has less free space than it
            // needs, the log wraps first so the record lands just after the first index region.
            if ((mCossCacheInfo.endBlock + size > mCossCacheInfo.totalBlocks || availableBytes < size
                    * BLOCKSIZE) && !flushCossIndex(true)) {
                return false;
            }

            // The generation is set only after any wrap above, so the record and its index entry
            // carry the generation they are actually written in.
            dataHeader.generation = mCossCacheInfo.generation;
            IndexEntry index = DataHeader.toIndexEntry(dataHeader, mCossCacheInfo.endBlock);

            ByteBuffer buffer = mBufferPool.acquire();

            try {
                mHeaderByteBuffer.position(0);
                DataHeader.writeDataHeader(mHeaderByteBuffer, dataHeader);
                mHeaderByteBuffer.position(0);
                // MAX_KEY_LEN keeps the key bytes within the 1024-byte pool buffer.
                ByteBuffer keybuffer = ByteBuffer.wrap(buffer.array(), 0, dataHeader.keyLength);
                if (keybuffer != null)
                    keybuffer.put(dataHeader.key.getBytes());
                keybuffer.position(0);
                
                ByteBuffer[] srcs = null;
                if (desc != null) {
                    srcs = new ByteBuffer[] { mHeaderByteBuffer, keybuffer,
                            ByteBuffer.wrap(data), ByteBuffer.wrap(desc) };
                } else {
                    srcs = new ByteBuffer[] { mHeaderByteBuffer, keybuffer, ByteBuffer.wrap(data) };
                }
                
                // The head is advanced only after the gathering write returns without an
                // exception.
                mFileChannel.position(mCossCacheInfo.endBlock * BLOCKSIZE);
                mFileChannel.write(srcs);
                mCossCacheInfo.endBlock += size;
                // If indexing fails the head moves back, so the next write reuses the same blocks.
                if (!writeCossIndex(index)) {
                    mCossCacheInfo.endBlock -= size;
                } else {
                    if (mStatistics != null&&!isRecover) {
                        long time = System.nanoTime() - first;
                        mStatistics.writePerformace(time / 1000000, index.size);                        
                    }
                    return true;
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "write data failed: " + e.getMessage());
            } finally {
                mBufferPool.release(buffer);
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return false;
    }
    
private CacheStatistics mStatistics;
    /**
     * write, remove and read report timings and hit rates through this object; null disables them.
     */
    public void setStatistics(CacheStatistics statistics) {
        try {
            mLock.writeLock().lock();
            this.mStatistics = statistics;
        } finally {
            mLock.writeLock().unlock();
        }
    }
    public void set2FIFO(boolean flag) {
        this.mFIFO = flag;
    }

    /**
     * Overloads without a category store under category 0.
     */
    public boolean write(String key,byte[] data) {
        return write(key, 0, data, null, false);
    }
    public boolean write(String key,byte[] data,byte[] desc) {
        return write(key, 0, data, desc, false);
    }
    public boolean write(String key, int category, byte[] data, byte[] desc) {
        return write(key, category, data, desc, false);
    }

    public boolean remove(String key){
        return remove(key, 0);
    }
    /**
     * Marks the entry as removed by setting its size to 0 and appending that tombstone to the
     * index, so once flushed the removal overrides the old entry on reload. The map holds the same
     * object, so read and hasCategorys treat it as absent at once. Returns true when nothing is
     * stored under the key.
     */
    public boolean remove(String key, int category) {
        boolean remove = false;
        if (key == null)
            return false;
        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            recoverDeleteFile();
            long first = System.nanoTime();
            
            int keyHashCode = key.hashCode();
            SparseArray<IndexEntry> sparseArray = mCossObjectMap.get(keyHashCode);
            if (sparseArray == null) {
                return true;
            }

            IndexEntry indexEntry = sparseArray.get(category);
            if (indexEntry == null) {
                return true;
            }
            indexEntry.size = 0;
            // The tombstone takes the current generation so that it matches the index block it is
            // flushed in, which parseIndex requires on reload.
            indexEntry.generation = mCossCacheInfo.generation;
            remove = writeCossIndex(indexEntry);
            if (remove && mStatistics != null) {
                long time = System.nanoTime() - first;
                mStatistics.writePerformace(time / 1000000, indexEntry.size);
            }
            return remove;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    public CacheObject read(String key){
        return read(key, 0);
    }
    /**
     * Looks up key and category, rejects entries isOverWrited reports as gone, reads and checks
     * the record header, and compares the stored key to rule out hash collisions. Each hit raises
     * the entry's heat. Afterwards, outside the read lock, a hot record is rewritten at the head.
     * Returns null on a miss, a mismatch or an I/O error.
     */
    public CacheObject read(String key, int category) {
        CacheObject cacheObject = null;
        boolean move = false;
        IndexEntry indexEntry = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        long now = 0;
        try {
            mLock.readLock().lock();
            if (mIsClosed)
                return null;
            // read does not recreate a deleted file; it reports a miss.
            if (!mCossCacheFile.exists())
                return null;
            now = System.nanoTime();

            int keyHashCode = key.hashCode();
            SparseArray<IndexEntry> sparseArray = mCossObjectMap.get(keyHashCode);
            if (sparseArray == null) {
                return null;
            }
            if(sparseArray.size() == 0) {
                return null;
            }

            indexEntry = sparseArray.get(category);
            if (indexEntry == null) {
                return null;
            }
            if (isOverWrited(indexEntry)) {
                return null;
            }
            int offset = indexEntry.blockOffset * BLOCKSIZE;
            ByteBuffer headerByteBuffer = mBufferPool.acquire();

            ByteBuffer keyBufferTmp = null;
            try {
                // the 25-byte data header is staged at the tail of the 1024-byte pool buffer
                headerByteBuffer.position(999);
                // At position 999 the buffer has exactly 25 bytes left before its 1024 limit, so a
                // full header read returns 25.
                int readHeaderLen = mFileChannel.read(headerByteBuffer, offset);
                if (readHeaderLen != 25) {
                    Log.w(LOG_TAG, "read cache header failed");
                    return null;
                }
                headerByteBuffer.position(999);
                DataHeader dataHeader = DataHeader.readDataHeader(headerByteBuffer);
                // The stored key length must equal this key's encoded length, and both sizes must
                // be within limits, before any of them is used to allocate or read.
                if(dataHeader!=null && dataHeader.keyLength == key.getBytes().length && dataHeader.dataLength + dataHeader.descriptionLength <= MAX_VALUE_LEN && dataHeader.keyLength <= MAX_KEY_LEN) {
                     
                } else {
                    Log.w(LOG_TAG, "err cache data");
                    return null;
                }
                
                
                // The key goes into the first keyLength bytes of the same buffer, where setKey
                // decodes it from index 0.
                keyBufferTmp = ByteBuffer.wrap(headerByteBuffer.array(), 0, dataHeader.keyLength);
                int readKeyLen = mFileChannel.read(keyBufferTmp, offset + 25);
                if (readKeyLen != dataHeader.keyLength) {
                    Log.w(LOG_TAG, "read cache key err");
                    return null;
                }
                DataHeader.setKey(headerByteBuffer, dataHeader.keyLength, dataHeader);
                if (!key.equals(dataHeader.key)) {
                    Log.w(LOG_TAG, "hash Conflict");
                    return null;
                }

                ByteBuffer data = ByteBuffer.allocate(dataHeader.dataLength);
                ByteBuffer description = null;

                int readDataLen = mFileChannel.read(data, offset + 25
                        + dataHeader.keyLength);
                if (readDataLen != dataHeader.dataLength) {
                    Log.w(LOG_TAG, "read data failed");
                    return null;
                }
                description = ByteBuffer.allocate(dataHeader.descriptionLength);
                int readDescriptionLen = mFileChannel.read(description, offset
                        + 25 + dataHeader.keyLength
                        + dataHeader.dataLength);
                if (readDescriptionLen != dataHeader.descriptionLength) {
                    Log.w(LOG_TAG, "read description failed");
                    return null;
                }
                cacheObject = new CacheObject();
                cacheObject.mData = data.array();
                cacheObject.mDescription = description.array();
                // After a reload the index entry has heat 0, so the count resumes from the value
                // saved in the header.
                if(indexEntry.heat==0) {
                    indexEntry.heat = dataHeader.heat;
                }
                // The heat is a signed byte, so the increment stops at 127 rather than wrapping.
                indexEntry.heat = indexEntry.heat < Byte.MAX_VALUE ? (byte)(indexEntry.heat+1):indexEntry.heat;
                cacheObject.mHeated = indexEntry.heat;
                // Heat is written back to the on-disk header at every third read up to 30, e.g. at
                // 3, 6 and 9; beyond 30 isHot's step is capped at MAX_HEATED_STEP anyway.
                if(!mFIFO&&cacheObject.mHeated%HEATED_STEP==0&&cacheObject.mHeated<=30){
                    dataHeader.heat = cacheObject.mHeated;
                    headerByteBuffer.position(999);
                    DataHeader.writeDataHeader(headerByteBuffer, dataHeader);
                    headerByteBuffer.position(999);
                    mFileChannel.write(headerByteBuffer, indexEntry.blockOffset*BLOCKSIZE);
                }
                return cacheObject;
            } catch (IOException e) {
                Log.e(LOG_TAG, "read cache failed: " + e.getMessage());
            } finally {
                mBufferPool.release(headerByteBuffer);
            }
            return null;
        } finally {
            // Statistics for a cold hit or a miss are recorded here; for a hot hit they wait until
            // after the move.
            if (indexEntry != null && isHot(indexEntry) && cacheObject != null) {
                move = true;
            } else if (mStatistics != null) {
                if(cacheObject!=null) {
                    long time = System.nanoTime() - now;
                    mStatistics.readPerformace(time / 1000000);
                    mStatistics.hitProportion(true);
                }
                else
                    mStatistics.hitProportion(false);
            }
            mLock.readLock().unlock();
            if (move) {
                // hot entries are rewritten at the head so they survive the next wrap-around
                write(key,category,cacheObject.mData,cacheObject.mDescription,true);
                try {
                    mLock.readLock().lock();
                    if (mStatistics != null) {
                        long time = System.nanoTime() - now;
                        mStatistics.readPerformace(time / 1000000);
                        mStatistics.hitProportion(true);
                    }
                } finally {
                    mLock.readLock().unlock();
                }
            }
        }
    }
    
    /**
     * Reports whether the map holds an entry for key and category; unlike read and hasCategorys,
     * it does not apply isOverWrited or touch the file.
     */
    public boolean hasCache(String key ,int category){
        try {
            mLock.readLock().lock();
            if (mIsClosed)
                return false;
            
            int keyHashCode = key.hashCode();
            SparseArray<IndexEntry> sparseArray = mCossObjectMap.get(keyHashCode);
            if (sparseArray == null) {
                return false;
            }
            if(sparseArray.size() == 0) {
                return false;
            }
            IndexEntry indexEntry = sparseArray.get(category);
            if (indexEntry == null) {
                return false;
            }
            return true;
        } finally {
            mLock.readLock().unlock();
        }
    }
    
    /**
     * Returns the categories with live entries in the key's hash bucket, or null if there are
     * none. SparseArray keeps keys ascending and the loop runs from the last index, so categories
     * 0, 2 and 5 yield [5, 2, 0].
     */
    public int[] hasCategorys(String key) {
        int[] categorys = null;
        try {
            mLock.readLock().lock();
            if (mIsClosed)
                return null;

            int keyHashCode = key.hashCode();
            SparseArray<IndexEntry> sparseArray = mCossObjectMap.get(keyHashCode);
            if (sparseArray == null) {
                return null;
            }
            int size = sparseArray.size();
            if(size == 0) {
                return null;
            }
            List<Integer> cats = new ArrayList<Integer>(5);
            for(int i = 1;i<=size;i++) {
                IndexEntry indexEntry = sparseArray.valueAt(size-i);
                if (isOverWrited(indexEntry)) {
                    continue;
                }
                cats.add(indexEntry.category);
            }
            if (cats.size() == 0) {
                return null;
            } else {
                categorys = new int[cats.size()];
                int i = 0;
                for (Integer integer : cats) {
                    categorys[i++] = integer;
                }
            }
        } finally {
            
            mLock.readLock().unlock();
        }
        return categorys;
    }

    
    
    /**
     * Returns true when a record can no longer be read: null, removed or reached by the write
     * head. Current-generation records are live below endBlock. Previous-generation records are
     * gone once the head has passed them, except inside the pending 11-block index region at
     * startBlock, which is written only on flush. Example with generation 5, startBlock 40 and
     * endBlock 60: a generation-4 record at 20 is gone, while ones at 45 or 70 and a generation-5
     * record at 30 are live.
     */
    private boolean isOverWrited(IndexEntry indexEntry) {
        if (indexEntry == null) {
            return true;
        }
        if (indexEntry.size == 0) {
            return true;
        }
        byte generation = indexEntry.generation;
        byte currGeneration = mCossCacheInfo.generation;

        if (generation == currGeneration && indexEntry.blockOffset < mCossCacheInfo.endBlock) {
            return false;
        }
        // previous generation: only the range already passed by the write position is gone
        if (generation + 1 == currGeneration) {
            if (indexEntry.blockOffset < mCossCacheInfo.endBlock
                    && (indexEntry.blockOffset < mCossCacheInfo.startBlock || indexEntry.blockOffset >= mCossCacheInfo.startBlock
                            + INDEX_BLOCKNUM)) {
                return true;
            }
            return false;
        }
        // Same generation beyond the head, or two or more generations old.
        return true;
    }

    
    /**
     * Block 0 holds flag, totalBlocks, generation and blockSize, 13 bytes in that order.
     * startBlock, lastStartBlock and endBlock live only in memory, and loadFile reconstructs them
     * from the index chain.
     */
    static final class FileInfo {
        public static void writeFileInfo(ByteBuffer byteBuffer, FileInfo fileInfo) {
            if (fileInfo == null || byteBuffer == null)
                return;
            byteBuffer.putInt(fileInfo.flag);
            byteBuffer.putInt(fileInfo.totalBlocks);
            byteBuffer.put(fileInfo.generation);
            byteBuffer.putInt(fileInfo.blockSize);
        }

        public static FileInfo readFileInfo(ByteBuffer byteBuffer) {
            if (byteBuffer == null)
                return null;
            FileInfo fileInfo = new FileInfo();
            fileInfo.flag = byteBuffer.getInt();
            fileInfo.totalBlocks = byteBuffer.getInt();
            fileInfo.generation = byteBuffer.get();
            fileInfo.blockSize = byteBuffer.getInt();
            return fileInfo;
        }

        int flag = COSSCACHE_FLAG;
        int totalBlocks;
        int startBlock, lastStartBlock;
        int endBlock;
        int blockSize;
        byte generation;
    };

    /**
     * Releases the process lock and closes the handles without marking the cache closed, so a
     * later write, remove or clear reopens or rebuilds the file through recoverDeleteFile; until
     * then read returns null.
     */
    private void closeFile() {
        try {
            mLock.writeLock().lock();
            Log.w(LOG_TAG, "CossCache: " + mCossCacheFile.toString() + " has been delete & now close the handle");
            
            if (mProcessLock != null) {
                mProcessLock.release();
            }
            if (mFile != null) {
                mFile.close();
            }
            if (mFileChannel != null) {
                mFileChannel.close();
            }
        }  catch (IOException e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
    }
    /**
     * Shuts this instance for good: it leaves the pool, the observer stops, pending index records
     * are flushed without forcing a wrap, and the lock and file are released. Afterwards write,
     * read, remove, clear and the lookups see mIsClosed and fail, so a new instance must come from
     * open.
     */
    public void close() {
        synchronized (ChocolateCache.class) {
            pool.remove(this.mFileName);
            if (mFileStateObserver != null) {
                mFileStateObserver.stopWatching();
            }
            try {
                mLock.writeLock().lock();
                mIsClosed = true;
                // Flushing lets a reload find these records through the index chain instead of the
                // data scan.
                flushCossIndex(false);
                try {
                    if (mProcessLock != null) {
                        mProcessLock.release();
                    }
                    if (mFile != null) {
                        mFile.close();
                    }
                    if (mFileChannel != null) {
                        mFileChannel.close();
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "close file failed : on close cosscache :" + e.getMessage());
                }
                mCossObjectMap.clear();
                synchronized (mBufferPool.freeBuffers) {
                    mBufferPool.freeBuffers.clear();
                }
            } finally {
                mLock.writeLock().unlock();
            }
        }
    }
    
    /**
     * Byte length of the file, not of live data; returns 0 when the channel throws, as a closed
     * channel does.
     */
    public long getCacheSize() {
        try {
            return mFileChannel.size();
        } catch (IOException e) {
            return 0;
        }
    }
}
