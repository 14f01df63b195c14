package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RouteColorListener implements DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;

    RouteColorListener(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Set before the preference write, so it holds the pick even when the label matches no
        // colour below.
        GetRouteDisplay2.routeColorIndex = i;
        String s = (String)display.routeColorChoices[i];
        SharedPreferences.Editor editor = display.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).edit();
        // Labels match case-insensitively to codes 0 to 10, so "dark gray" stores 5; a label
        // outside the eleven listed writes nothing and the earlier RouteColor value stays.
        if(s.equalsIgnoreCase("Green"))
            editor.putInt("RouteColor", 0);
        else
        if(s.equalsIgnoreCase("Yellow"))
            editor.putInt("RouteColor", 1);
        else
        if(s.equalsIgnoreCase("Black"))
            editor.putInt("RouteColor", 2);
        else
        if(s.equalsIgnoreCase("Blue"))
            editor.putInt("RouteColor", 3);
        else
        if(s.equalsIgnoreCase("Gray"))
            editor.putInt("RouteColor", 4);
        else
        if(s.equalsIgnoreCase("Dark Gray"))
            editor.putInt("RouteColor", 5);
        else
        if(s.equalsIgnoreCase("Light Gray"))
            editor.putInt("RouteColor", 6);
        else
        if(s.equalsIgnoreCase("Cyan"))
            editor.putInt("RouteColor", 7);
        else
        if(s.equalsIgnoreCase("Magenta"))
            editor.putInt("RouteColor", 8);
        else
        if(s.equalsIgnoreCase("Red"))
            editor.putInt("RouteColor", 9);
        else
        if(s.equalsIgnoreCase("White"))
            editor.putInt("RouteColor", 10);
        // commit() writes synchronously, so the saved value is in place before loadRouteMode
        // runs.
        editor.commit();
        display.loadRouteMode();
        display.drawRoute();
        dialoginterface.dismiss();
    }
}
