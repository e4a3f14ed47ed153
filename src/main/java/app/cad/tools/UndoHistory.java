/*
 * Keeps one shared history of which CAD entities and stakeout points are marked, step by step, so
 * marks can be undone and redone before they are applied. Each tracked entity has a HistoryEntry
 * holding its active flag plus one bit for each step at which that flag flipped. currentIndex is
 * the step now in effect and pendingIndex the newest step opened. recordEntities opens a step and
 * sets or flips flags, while undo and redo move currentIndex by one step, flipping each flag whose
 * bit is set for that step. commit deletes the entities active at currentIndex and any ids queued
 * by setPendingIds, then resets everything.
 */
package app.cad.tools;

import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.PointEntity;
import app.device.control.NetworkEventDispatcher;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UndoHistory
{
	private static UndoHistory instance = null;

	/**
	 * Entity ids deleted by id on commit; any undo empties this list.
	 */
	private ArrayList<Long> pendingIds = new ArrayList<>();

	/**
	 * Newest step opened, -1 before any recording; steps after currentIndex up to this one can be
	 * moved into again.
	 */
	private int pendingIndex = -1;

	/**
	 * Step the flags currently reflect; -1 means no step is applied.
	 */
	private int currentIndex = -1;

    /**
     * One-element list reused by recordEntityMode and emptied on each call.
     */
    private ArrayList<CadEntity> selection = new ArrayList<CadEntity>();

    /**
     * Per-entity flag and step bits; an entity enters on its first recording and leaves through
     * pruning or clear.
     */
    private HashMap<CadEntity, HistoryEntry> states = new HashMap<CadEntity, HistoryEntry>();

	/**
	 * Created lazily on the first call.
	 */
	public static UndoHistory getInstance()
	{
		if(instance == null)
		{
			instance = new UndoHistory();
		}
		
		return instance;
	}

    private boolean containsEntity(CadEntity entity)
	{
        return states.containsKey(entity);
	}

	/**
	 * Erases the bits from step index onward in every entry; an entry whose first step comes after
	 * index makes clearFrom return false and is removed outright.
	 */
	private void pruneBefore(int index)
	{
	    Iterator<Map.Entry<CadEntity, HistoryEntry>> it = states.entrySet().iterator();
	    while(it.hasNext()) {
            Map.Entry<CadEntity, HistoryEntry> entry = it.next();

            boolean uretVal = entry.getValue().clearFrom(index);
            if(!uretVal)
            {
                it.remove();
            }
        }
    }

    public void recordEntity(CadEntity entity)
	{
	    recordEntityMode(entity, false);
	}

    /**
     * A null entity is ignored.
     */
    public void recordEntityMode(CadEntity entity, boolean noIncrement)
    {
        if (entity == null)
            return;

        selection.clear();
        selection.add(entity);
        recordEntities(selection, noIncrement);
    }

    public void recordList(ArrayList<CadEntity> elements) {
	    recordEntities(elements, false);
    }

    public void recordEntities(ArrayList<CadEntity> elements, boolean noIncrement) {
		if(elements == null || elements.size() == 0)
			return;

        // start a new step, dropping any steps that could still be redone
        if(!noIncrement) {
            // After two undos from step 4, currentIndex is 2 and pendingIndex 4: steps 3 and 4 are
            // pruned and step 3 is reopened. With noIncrement the existing pendingIndex is reused.
            if (currentIndex != pendingIndex) {
                pruneBefore(currentIndex + 1);
            }
            pendingIndex = currentIndex + 1;
        }

        for(CadEntity element : elements)
        {
            // A newly seen entity starts active, with its first bit at the current step.
            if(!containsEntity(element))
            {
                HistoryEntry newEntry = new HistoryEntry();
                newEntry.active = true;
                newEntry.setBit(pendingIndex);
                states.put(element, newEntry);
            }
            else
            {
                // 同时操作多个实体对象时不导致反复取消
                if(elements.size() == 1)
                {
                    // Recording one tracked entity on its own flips it, so recording it twice in a
                    // row restores it.
                    HistoryEntry newEntry = states.get(element);
                    newEntry.setBit(pendingIndex);
                    newEntry.active = !newEntry.active;
                }else {
                    // In a group only inactive entities are switched on; active ones stay as they
                    // are and get no bit.
                    HistoryEntry newEntry = states.get(element);
                    if(!newEntry.active)
                    {
                        newEntry.setBit(pendingIndex);
                        newEntry.active = true;
                    }
                }
            }
        }
        // The step just written becomes the current one.
        currentIndex = pendingIndex;
	}


	/**
	 * The shared selection list is left as it is.
	 */
	public void clear()
	{
        states = new HashMap<CadEntity, HistoryEntry>();
		pendingIds.clear();
		currentIndex = -1;
		pendingIndex = -1;
	}

    /**
     * Progress is posted as index 80 at the start and 97 at the end, with a percentage per tracked
     * entry in between: 4 entries give 25, 50, 75, 100. With no entries the loop and its division
     * never run.
     */
    public void commit()
    {
		NetworkEventDispatcher.postIndex(80);

        int executionCount = 0;

        // Queued ids are deleted before the tracked entities are walked.
        for (int i = 0; i < pendingIds.size(); i++)
        {
            CadDataManager.getInstance().deleteEntityById(pendingIds.get(i));
        }

        //删除已确认的操作
        Iterator<Map.Entry<CadEntity, HistoryEntry>> it = states.entrySet().iterator();
		int totalCount = states.entrySet().size();
        while(it.hasNext()) {
            Map.Entry<CadEntity, HistoryEntry> entry = it.next();
            boolean isActive = entry.getValue().isActiveAt(currentIndex);
			if(isActive)
			{
                CadEntity entity = entry.getKey();
                // Points are only marked deleted in the project database; other entities are
                // removed from the CAD data.
                if(entity instanceof PointEntity)
                {
                    ProjectDatabase.getInstance().markPointDeleted(entity.getHandle());
                }else {
                    CadDataManager.getInstance().removeEntity((CadElement)entity);
                }
			}
			executionCount ++;
			NetworkEventDispatcher.postPosition(executionCount * 100 / totalCount);
		}

		clear();
		NetworkEventDispatcher.postIndex(97);
    }


	/**
	 * Counts queued ids plus tracked entities, not steps.
	 */
	public int size()
	{
		return (pendingIds.size() + states.entrySet().size());
	}

    /**
     * An empty history or an untracked entity reports inactive.
     */
    public boolean isActive(CadEntity entity)
    {
        if(states.size() == 0)
            return false;
        HistoryEntry entry = states.get(entity);
        if(entry != null)
        {
            return entry.isActiveAt(currentIndex);
        }else
        {
            return false;
        }
	}

	/**
	 * True while currentIndex is behind pendingIndex, which is the condition redo needs to step
	 * forward.
	 */
	public boolean canUndo() {
		return currentIndex < pendingIndex;
	}

	/**
	 * True when some step has been applied or ids are queued; undo requires this.
	 */
	public boolean canRedo() {
		return currentIndex >= 0 || pendingIds.size() > 0;
	}

	/**
	 * Each entry checks its bit for step currentIndex + 1 and flips when it is set; then that step
	 * becomes current.
	 */
	public void redo() {
		if(!canUndo()) return;

		Set<CadEntity> keys = states.keySet();
		for (Iterator<CadEntity> it = keys.iterator(); it.hasNext();)
		{
            HistoryEntry entry = states.get(it.next());
			entry.toggleRedoBit(currentIndex);
		}
		currentIndex ++;
	}


	public void recordAll() {
		// Clears redoable steps and opens one new step; the recordEntities call below passes
		// noIncrement so all entities share it.
		if (currentIndex != pendingIndex)
			pruneBefore(currentIndex + 1);

		pendingIndex = currentIndex + 1;

		// Stakeout points, then all CAD entities, are gathered with nulls skipped. Because this is
		// a multi-entity call, entries that are already active stay active.
		ArrayList<PointEntity> lstRealPoint = StakeoutManager.getInstance().getPoints();
		ArrayList<CadEntity> allEntities = new ArrayList<CadEntity>();
        for (CadEntity element : lstRealPoint)
        {
            if (element != null) allEntities.add(element);
        }

		for (CadEntity element : CadDataManager.getInstance().collectEntities())
		{
            if (element != null) allEntities.add(element);
        }
		recordEntities(allEntities, true);
	}

	/**
	 * The given ids are copied in, replacing any earlier queue.
	 */
	public void setPendingIds(ArrayList<Long> cadIds) {
		pendingIds.clear();
		pendingIds.addAll(cadIds);
	}

    /**
     * Any undo drops the queued ids. With currentIndex below 0 nothing more happens; otherwise
     * each entry flips if it toggled at the current step, and the step before becomes current.
     */
    public void undo() {
		if(!canRedo()) return;
		if (pendingIds.size() > 0)
            pendingIds.clear();
		if (currentIndex < 0) return;

		Set<CadEntity> keys = states.keySet();
		for (Iterator<CadEntity> it = keys.iterator(); it.hasNext();){
            HistoryEntry entry = states.get(it.next());
			entry.undoBit(currentIndex);
		}
		currentIndex --;
	}

    // one bit per history step since startIndex; a set bit marks a state toggle at that step
    private class HistoryEntry
    {
        private boolean active = false;
        /**
         * Step of the entity's first recording; bit offsets count from it.
         */
        private int startIndex = -1;
        /**
         * Bit n stands for step startIndex + n; the array starts at one byte and setBit grows it.
         */
        private byte[] bits = new byte[]{0};

        /**
         * The first call fixes startIndex. With startIndex 5, setBit(14) gives offset 9, grows the
         * array to 2 bytes and sets bit 1 of byte 1.
         */
        public void setBit(int index) {
            if(startIndex < 0)
            {
                startIndex = index;
            }
            index -= startIndex;
            if(index >= bits.length * 8)
            {
                byte[] newBytes = new byte[index / 8 + 1];
                for(int i = 0; i < bits.length; ++i) {
                    newBytes[i] = bits[i];
                }
                for(int i = bits.length; i <  newBytes.length; i++) {
                    newBytes[i] = 0;
                }
                bits = newBytes;
            }
            bits[index / 8] |= 1 << (index % 8);
        }

        /**
         * A step before the first recording, or one beyond the stored bits, leaves the flag
         * unchanged.
         */
        public void undoBit(int index) {
            if(index < startIndex)  return;

            index -= startIndex;

            int idx = index / 8;

            if((idx < bits.length) && ((bits[idx]  &  (Byte) ((byte)(1 << (index % 8)))) != 0))
            {
                active = !active;
            }

        }

        public int getStartIndex()
        {
            return startIndex;
        }

        /**
         * Before the first recorded step the entity reads inactive; after that the stored flag is
         * returned whatever later step is asked for.
         */
        public boolean isActiveAt(int index)
        {
            if((startIndex < 0) || (index < startIndex))
                return false;
            else

            return active;
        }

        public boolean getActive()
        {
            return active;
        }

        /**
         * Looks at the bit for the step after index, so redoing from step 2 with startIndex 2
         * checks offset 1.
         */
        public void toggleRedoBit(int index) {
            index -= startIndex;
            index ++;

            if(index < 0)  return;

            int idx = index / 8;
            if((idx < bits.length) && ((bits[idx]  &  (Byte) ((byte)(1 << (index % 8)))) != 0))
            {
                active = !active;
            }
        }

        /**
         * Returns false only when index is before startIndex, which makes pruneBefore drop the
         * entry; an index past the stored bytes clears nothing.
         */
        public boolean clearFrom(int index)
        {
            index -= startIndex;
            if(index < 0)  return false;
            int idx = index / 8;
            if(idx < bits.length)
            {
                // Keeps bits before index%8 in this byte and zeroes the rest: for index 10, 0xff >>
                // 6 = 0x03 keeps bits 8 and 9.
                bits[idx] &= (byte) (0xff >> (8 - (index % 8)));

                for (int i = idx + 1; i < bits.length; i++) {
                    bits[i] = 0;
                }
            }

            return true;
        }

    }
}
