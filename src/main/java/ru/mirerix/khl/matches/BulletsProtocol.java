/*
 * Screen that shows the shootout protocol of the game passed in the "game" extra. onCreate fills
 * the header with team names, logos, match number and date. It then binds an adapter to an empty
 * list and starts a background thread. That thread fetches both team rosters and then the shootout
 * rows. The thread posts returnRes to the UI thread, which copies the rows into the adapter and
 * closes the progress dialog. The back key is handed to MatchesViewGroup instead of closing the
 * screen.
 */
package ru.mirerix.khl.matches;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;

import ru.mirerix.khl.DateUtils;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tools.ImagesLoader;

public class BulletsProtocol extends BaseListActivity {
	private BulletsAdapter adapter;
	private ProgressDialog progressDialog = null;		
	/**
	 * Starts as the adapter's own backing list, created in onCreate. A successful fetch replaces
	 * this field with a new list, and returnRes then copies that list into the adapter.
	 */
	private ArrayList<BulletItem> items = null;
	private GameItem game = null;
    /**
     * Rosters of the two teams. getBullets needs them to resolve each shooter's position.
     */
    private ArrayList<PlayerItem> itemsFirst = new ArrayList<PlayerItem>();
    private ArrayList<PlayerItem> itemsSecond = new ArrayList<PlayerItem>();
	private Runnable viewItems;
	/**
	 * Runs on the UI thread. clear() empties the list the adapter and BulletsAdapter.items both
	 * read before the fetched rows are added. If the fetch failed, items is still that same list,
	 * so it is cleared and the screen shows no rows.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {
            String str = "BULLETS LIST: \n";
            for(int i = 0; i < items.size(); i++) {
                str += items.get(i).getPlayer() + "\n";
            }
            str += "BULLETS LIST: END\n";
			if(items != null){
				adapter.notifyDataSetChanged();
				adapter.clear();
				for(int i=0; i < items.size(); i++) {
					adapter.add(items.get(i));
				}
			}
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bullets);
		
		// получаем тек игру
		game = getIntent().getParcelableExtra("game");
		
		Start.setTitle(getString(R.string.app_name));
		// заполянем игру
		final String date = new DateUtils(game.getDateOnly()).getDisplayDateTitle(getContext());
		setFieldText(R.id.team_first, game.getFirstTeam().getName());
		setFieldText(R.id.team_second, game.getSecondTeam().getName());
		setFieldText(R.id.match_number, getString(R.string.match_number, game.getNumber()));
		setFieldText(R.id.match_date, date);
		
		ImagesLoader.getDefaultImagesLoader(getContext()).loadImage(
				(ImageView)findViewById(R.id.logo_first), 
				game.getFirstTeam().getLogoPath());
		ImagesLoader.getDefaultImagesLoader(getContext()).loadImage(
				(ImageView)findViewById(R.id.logo_second), 
				game.getSecondTeam().getLogoPath());
		
		getWindow().getDecorView().setTag(getString(R.string.app_name));
		this.items = new ArrayList<BulletItem>();
		// The adapter is given the same list object, so clearing or adding through the adapter
		// changes what getView reads.
		this.adapter = new BulletsAdapter(this, R.layout.bullet_row, items);
		setListAdapter(this.adapter);
		// loading data
		viewItems = new Runnable(){
			public void run() {
				getItems();
			}
		};
		// Network work stays off the UI thread. The dialog is attached to the parent activity, and
		// returnRes closes it when the data arrives.
		Thread thread =  new Thread(null, viewItems, "MagentoBackground");
		thread.start();
		progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait),
				getString(R.string.data_retrieving), true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getString(R.string.app_name));
	}	
	
	/**
	 * Runs on the background thread. The rosters are fetched first because getBullets takes them
	 * as input. Any failure is only printed, and returnRes is always posted so the dialog still
	 * closes.
	 */
	private void getItems(){
		try{
            itemsFirst = (new WebServiceAPIConnector()).getPlayersList(game.getFirstTeam().getId(), game.getId());
            itemsSecond = (new WebServiceAPIConnector()).getPlayersList(game.getSecondTeam().getId(), game.getId());
			items = (new WebServiceAPIConnector()).getBullets(game.getId(), itemsFirst, itemsSecond);
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean res = true;
		// Only the first back press is redirected to MatchesViewGroup and consumed by returning
		// true. Auto-repeats and other keys fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MatchesViewGroup.getInstance().back();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	/**
	 * Keeps its own reference to the backing list so getView can index it directly.
	 */
	private class BulletsAdapter extends ArrayAdapter<BulletItem> {
		private ArrayList<BulletItem> items;
		public BulletsAdapter(Context context, int textViewResourceId, ArrayList<BulletItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the recycled row view when the list supplies one, and inflates a new one
			// otherwise.
			if (v == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.bullet_row, null);
			}
			BulletItem player = items.get(position);
			setFieldText(v, R.id.bullet_player1Name, player.getPlayer());
			setFieldText(v, R.id.bullet_player1type, player.getPlayerType());
			// The second column always shows the goalkeeper, with a fixed keeper label.
			setFieldText(v, R.id.bullet_player2Name, player.getKeeper());
			setFieldText(v, R.id.bullet_player2type,  getContext().getString(R.string.keeper));
			setFieldText(v, R.id.bullet_scores1,  player.getScore1());
			setFieldText(v, R.id.bullet_scores2,  player.getScore2());
			return v;
		}
	}
	
}
