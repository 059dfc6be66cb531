/*
 * Shows a fixed shop screen inflated from the shop_fragment layout, with no options menu, and
 * reports "Shop" and an avatar icon to FragmentBase.
 */
package com.welsavel.obreria.sections.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsavel.obreria.R;
import com.nestorledon.ezapp.FragmentBase;

public class ShopFragment extends FragmentBase
{

    /**
     * Holds the view inflated in onCreateView; nothing else in this class reads it.
     */
    private View mView;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Turns off options-menu callbacks, so this screen adds no menu items.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.shop_fragment, container, false);
        return mView;
    }

    @Override
    public int getLayoutId()
    {
        return 0;
    }

    @Override
    public String getTitle()
    {
        return "Shop";
    }

    @Override
    public int getIconId()
    {
        return R.drawable.ic_avatars;
    }

    @Override
    public void onActive() {

    }

    @Override
    public void onInactive() {

    }

    @Override
    public View inflate(Context context)
    {
        return null;
    }
}
