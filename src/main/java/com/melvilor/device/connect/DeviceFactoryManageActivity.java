/*
 * Lets the user reorder the device factory list by dragging and mark entries hidden, then hands
 * the arrangement back to the caller. loadFactoryList builds factoryItems from the
 * "SelectDeviceFactory" extra, appends the rest of "DeviceFactoryList", and sorts visible entries
 * first. The adapter, the drag callback and the header buttons all edit that one list and then
 * notify the adapter. confirmFactorySelection writes the list back in the encoding it was read in:
 * the factory code in the low bits and 0x1000 for hidden.
 */
package com.melvilor.device.connect;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeviceFactoryManageActivity extends CommonBaseActivity {

	public static class FactoryItem {
		public DeviceFactory factory;
		public boolean visible;

		public FactoryItem() {
			factory = DeviceFactory.TYPE_UNKNOWN;
			visible = true;
		}
	}

	protected CustomFactoryItemRecyclerView factoryAdapter = null;
	private RecyclerView factoryListView = null;

	/**
	 * Shared by the adapter, the drag callback and the buttons. The adapter keeps no copy, so each
	 * change here is followed by a notify call.
	 */
	private ArrayList<FactoryItem> factoryItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_factory_manage);
		initViews();
	}

	private void initViews() {
		// If the adapter cannot be created, setup stops here and the list, buttons and contents
		// are never set up.
		try {
			if (factoryAdapter == null) {
				factoryAdapter = new CustomFactoryItemRecyclerView();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		factoryListView = (RecyclerView) findViewById(R.id.gridView_DataList);
		factoryListView.setLayoutManager(new GridLayoutManager(this, 1));

		factoryListView.setAdapter(factoryAdapter);
		// touchHelper is a field initialized when the activity object is built, so it exists
		// before onCreate; attaching it enables long-press drag on the rows.
		touchHelper.attachToRecyclerView(factoryListView);

		// The refresh button is hidden, but its listener is still bound and would re-sort so
		// visible entries come first.
		setViewVisibility(R.id.imageButton_Refresh, View.GONE);
		bindClickListener(R.id.imageButton_Refresh, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collections.sort is stable, so entries keep their relative order within the
				// visible group and within the hidden group.
				Collections.sort(factoryItems, new Comparator<FactoryItem>() {
					@Override
					public int compare(FactoryItem o1, FactoryItem o2) {
						if (o1.visible && !o2.visible) {
							return -1;
						}

						if (!o1.visible && o2.visible) {
							return 1;
						}

						return 0;
					}
				});
				factoryAdapter.notifyDataSetChanged();
			}
		});

		bindClickListener(R.id.imageButton_Display, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View imageView_Display = findViewById(R.id.imageView_Display);
				// The header image's selected state records the global mode. The first press hides
				// every entry, and the next press shows them all. Row toggles do not change this
				// state.
				if (!imageView_Display.isSelected()) {
					imageView_Display.setBackgroundResource(R.drawable.icon_view_hide);
					imageView_Display.setSelected(true);
					for (int i = 0; i < factoryItems.size(); ++i) {
						factoryItems.get(i).visible = false;
					}
				} else {
					imageView_Display.setBackgroundResource(R.drawable.icon_view_display);
					imageView_Display.setSelected(false);
					for (int i = 0; i < factoryItems.size(); ++i) {
						factoryItems.get(i).visible = true;
					}
				}
				factoryAdapter.notifyDataSetChanged();
			}
		});

		bindClickListener(R.id.button_Default, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetToDefaultFactories();
			}
		});

		bindClickListener(R.id.button_OK, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmFactorySelection();
			}
		});

		loadFactoryList();
	}

	private void resetToDefaultFactories() {
        // On OK the list is rebuilt from "DeviceFactoryList" alone, with every entry visible,
        // which discards the current order and hidden flags. Codes are used unmasked and
        // unfiltered. Cancel changes nothing.
        new MessageDialog(DeviceFactoryManageActivity.this, R.string.string_prompt, R.string.string_prompt_message_used_default_setting, R.string.button_ok, R.string.button_cancel)
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View v, DialogInterface dialog, int which) {
                        factoryItems.clear();
                        DelimitedRecord strsplit = new DelimitedRecord();
                        strsplit.split(getIntent().getStringExtra("DeviceFactoryList"), "\\|");
                        strsplit.removeEmptyFields();
                        for (int i = 0; i < strsplit.getCount(); ++i) {
                            DeviceFactory factory = DeviceFactory.fromCode(strsplit.getInt(i));

                            FactoryItem item = new FactoryItem();
                            item.factory = factory;
                            item.visible = true;
                            factoryItems.add(item);
                        }
                        factoryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNegativeClick(View v, DialogInterface dialog, int which) {
                    }
                }).showQuietly();
    }

	private void loadFactoryList() {
		factoryItems.clear();

		String deviceFactoryValue = getIntent().getStringExtra("SelectDeviceFactory");
		DelimitedRecord strsplit = new DelimitedRecord();
		strsplit.split(deviceFactoryValue, "\\|");
		strsplit.removeEmptyFields();

		List<DeviceFactory> deviceFactoryList = new ArrayList<>();

		for (int i = 0; i < strsplit.getCount(); ++i) {
			// The low 12 bits hold the factory code and the top 4 bits mark the entry hidden. For
			// example, 4097 is 0x1001: the code is 1, and 0x1000 is set, so the entry starts
			// hidden.
			int nCode = strsplit.getInt(i) & 0x0FFF;
			DeviceFactory factory = DeviceFactory.fromCode(nCode);
			if (factory != DeviceFactory.TYPE_UNKNOWN) {
				deviceFactoryList.add(factory);

				FactoryItem item = new FactoryItem();
				item.factory = factory;
				item.visible = true;
				if ((strsplit.getInt(i) & 0xF000) > 0) {
                    item.visible = false;
                }
				factoryItems.add(item);
			}
		}

		// Factories from the full list that the saved selection did not name are appended visible.
		// They are matched only against the saved factories, not against entries appended in this
		// loop.
		strsplit.split(getIntent().getStringExtra("DeviceFactoryList"), "\\|");
		strsplit.removeEmptyFields();
		for (int i = 0; i < strsplit.getCount(); ++i) {
			DeviceFactory factory = DeviceFactory.fromCode(strsplit.getInt(i));

			boolean bFind = false;
			for (int n = 0; n < deviceFactoryList.size(); ++n) {
				if (deviceFactoryList.get(n) == factory) {
					bFind = true;
					break;
				}
			}
			if (bFind == false) {
				FactoryItem item = new FactoryItem();
				item.factory = factory;
				item.visible = true;
				factoryItems.add(item);
			}
		}

		// Traced: saved "3|4097" with full list "1|2|3" gives 3 shown and 1 hidden, then appends 2
		// shown. The sort yields 3, 2, 1, if each code maps to a known factory.
		Collections.sort(factoryItems, new Comparator<FactoryItem>() {
			@Override
			public int compare(FactoryItem o1, FactoryItem o2) {
				if (o1.visible && !o2.visible) {
					return -1;
				}

				if (!o1.visible && o2.visible) {
					return 1;
				}

				return 0;
			}
		});

		factoryAdapter.notifyDataSetChanged();
	}

	protected void confirmFactorySelection() {
		// Joins the rows in their current order with '|' and adds 0x1000 to the code of hidden
		// rows, the inverse of loadFactoryList's decoding. An empty list gives an empty string.
		String factoryList = "";
		for (int i = 0; i < factoryItems.size(); ++i) {
			if (i != 0) {
				factoryList += "|";
			}

			int nModel = factoryItems.get(i).factory.getCode();
			if (!factoryItems.get(i).visible) {
				nModel |= 0x1000;
			}
			factoryList += StringUtils.formatInt(nModel);
		}
		Intent intent = new Intent();
		intent.putExtra("SelectDeviceFactory", factoryList);
		setResult(998, intent);
		finish();
	}

	public class CustomFactoryItemRecyclerView extends RecyclerView.Adapter<CustomFactoryItemRecyclerView.ViewHolder> {
		public class ViewHolder extends RecyclerView.ViewHolder {

			public CheckBox checkBox;
			public View itemLayout;
			public ImageView displayImage;
			public TextView nameText;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				checkBox = (CheckBox) itemView.findViewById(R.id.checkButton_Value);
				itemLayout = itemView.findViewById(R.id.grid_item_layout);
				displayImage = (ImageView) itemView.findViewById(R.id.imageButton_Display);
				nameText = (TextView) itemView.findViewById(R.id.textView_FactoryName);
			}
		}

		@Override
		public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
			FactoryItem item = factoryItems.get(position);
			if (item.visible) {
				holder.displayImage.setImageResource(R.drawable.icon_view_display);
			} else {
				holder.displayImage.setImageResource(R.drawable.icon_view_hide);
			}

			// The tag keeps the position the row was last bound to, and a tap flips the entry at
			// that index. After a drag, clearView forces a rebind so the tags follow the new
			// order.
			holder.displayImage.setTag(Integer.valueOf(position));
			holder.displayImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int nIndex = ((Integer) v.getTag()).intValue();

					// Only the tapped entry flips; the list is not re-sorted, so the entry stays
					// where it is.
					factoryItems.get(nIndex).visible = !factoryItems.get(nIndex).visible;
					notifyDataSetChanged();
				}
			});
			holder.nameText.setText(item.factory.getDisplayName());
		}

		@NonNull
		@NotNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gridview_device_factory_item, parent, false);
			return new ViewHolder(view);
		}

		/**
		 * Swaps adjacent pairs so the entries in between shift by one, which matches
		 * notifyItemMoved. For example, moving 0 to 3 swaps (0,1), (1,2), (2,3): the item ends at
		 * 3 and the old entries 1 to 3 move to 0 to 2.
		 */
		public void moveItem(int fromPosition, int toPosition) {
			// 交换数据
			if (fromPosition < toPosition) {
				// An index outside 0..size-1, such as RecyclerView.NO_POSITION (-1), ends the move
				// with no swap and no notification.
				if (fromPosition < 0 || toPosition > factoryItems.size() - 1) {
					return;
				}

				for (int i = fromPosition; i < toPosition; ++i) {
					Collections.swap(factoryItems, i, i + 1);
				}
			} else {
				if (toPosition < 0 || fromPosition > factoryItems.size() - 1) {
					return;
				}

				for (int i = fromPosition; i > toPosition; --i) {
					Collections.swap(factoryItems, i, i - 1);
				}
			}

			notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public int getItemCount() {
			return factoryItems.size();
		}
	}

	ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
		@Override
		public boolean isLongPressDragEnabled() {
			return true;
		}

		//拖拽结束后恢复背景颜色
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			// Clears the red highlight from onSelectedChanged, then posts a full refresh so the
			// rows rebind and their position tags catch up.
			viewHolder.itemView.setBackgroundColor(0);
			if (factoryAdapter != null) {
				recyclerView.post(() -> refreshAdapter());
			}
		}

		private void refreshAdapter() {
			factoryAdapter.notifyDataSetChanged();
		}

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int dragFlags = 0;
			// GridLayoutManager extends LinearLayoutManager, so the grid test must come first.
			// With the grid set in initViews, rows drag in all four directions; swiping stays off.
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			} else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			}
			int swipeFlags = 0;
			//构造出拖拽的方向
			return makeMovementFlags(dragFlags, swipeFlags);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
			int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
			factoryAdapter.moveItem(fromPosition, toPosition);
			return true;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// Swipe is disabled, so a non-idle state here means a drag, which highlights the row
			// and vibrates briefly.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
				viewHolder.itemView.setBackgroundColor(Color.RED);
				//获取系统震动服务
				Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);//震动70毫秒
				vib.vibrate(70);
			}
			super.onSelectedChanged(viewHolder, actionState);
		}
	});
}
