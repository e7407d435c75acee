/*
 * Inflates a layout holding a search-result ListView and keeps references to that list and the
 * host activity; an RxJava Disposable held in a public field is disposed when the fragment stops.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.GeneralWordAdapter;

import com.jalrovik.bibidict.R;

import io.reactivex.disposables.Disposable;

public class Fg_S2 extends Fragment
{
	public Disposable disposable;
	
	public ListView resultList;
	public GeneralWordAdapter resultAdapter;
	
	public Context hostActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View res = inflater.inflate(R.layout.fg_s2, container, false);
		
		// Set only here, so it stays null until the view is created.
		hostActivity = getActivity();
		
		resultList = res.findViewById(R.id.lv_result_search);
		
		return res;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onStop()
	{
		// Disposing on stop ends any pending subscription before the fragment goes off screen; the
		// null check covers a stop where no subscription was assigned.
		if (disposable != null) disposable.dispose();
		
		super.onStop();
	}
}
