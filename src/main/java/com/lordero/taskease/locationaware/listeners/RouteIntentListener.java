/*
 * Click handler on FormsList's action menu that opens GetRouteDisplay2 in route-display mode and
 * expects a result under request code 1, then dismisses the menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

    final class RouteIntentListener implements View.OnClickListener {
        final FormsList list;
        /**
         * Implementation of OnClickListener
         */
        public final void onClick(View view) {
            if (list.routeIntent == null) {
                list.routeIntent = new Intent(list,
                        GetRouteDisplay2.class);
            }
            // The intent object is cached on the list, so these four boolean extras are reset on
            // every click. The key names, including "RouteDiaplay", must match what the receiving
            // screen reads.
            list.routeIntent.putExtra("RouteDiaplay", true);
            list.routeIntent.putExtra("GetAddress", false);
            list.routeIntent.putExtra("DEFAULT", false);
            list.routeIntent.putExtra("Address Attached", false);
            try {
                // Request code 1 identifies this launch when the list receives the result.
                list.startActivityForResult(list.routeIntent, 1);
                list.overridePendingTransition(R.anim.grow_from_middle,
                        R.anim.shrink_to_middle);
            } catch (Exception exception) {
                // Failures are logged and not rethrown, so the menu below still closes.
                Log.d("startActivity",
                        "TestToDoList -> GenerateActionItems -> routeIntent");
                Log.e("Exception", exception.getMessage());
            }
            list.actionMenu.dismiss();
        }

        RouteIntentListener(FormsList formsList) {
            this.list = formsList;
        }
    }
