/*
 * A Spinner that starts with no item selected and shows its prompt in place of a selection.
 * setAdapter wraps the given adapter in a dynamic proxy, then uses reflection on hidden
 * AdapterView methods to set both the next and the current selected position to -1. When the
 * spinner later asks the proxy for the view at that negative position, the proxy inflates a text
 * view holding the prompt. Every other call is forwarded to the wrapped adapter.
 */
package com.lanrania.srqclient.graphs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DefaultSpinner extends Spinner {

    public DefaultSpinner(Context context) {
        super(context);
    }

    public DefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter orig) {
        // The proxy implements only SpinnerAdapter, so callers see none of the wrapped adapter's
        // other interfaces.
        SpinnerAdapter adapter = newProxy(orig);
        super.setAdapter(adapter);

        // reset the selection to -1 so that nothing is selected initially and the prompt is shown
        try {
            final Method m = AdapterView.class.getDeclaredMethod(
                    "setNextSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, -1);

            final Method n = AdapterView.class.getDeclaredMethod(
                    "setSelectedPositionInt", int.class);
            n.setAccessible(true);
            n.invoke(this, -1);

        } catch (Exception ex) {
            // If these hidden methods cannot be found or called, the failure is rethrown
            // unchecked, so setAdapter fails rather than leaving an item selected.
            throw new RuntimeException(ex);
        }
    }

    protected SpinnerAdapter newProxy(SpinnerAdapter obj){
        // The proxy class is defined in the wrapped adapter's class loader, and a null adapter
        // fails here at getClass.
        return (SpinnerAdapter) Proxy.newProxyInstance(obj.getClass().getClassLoader(), new Class[]{SpinnerAdapter.class}, new SpinnerAdapterProxy(obj));
    }

    protected class SpinnerAdapterProxy implements InvocationHandler {

        protected SpinnerAdapter obj;
        protected Method getView;

        protected SpinnerAdapterProxy(SpinnerAdapter obj){
            this.obj=obj;

            try {
                // Looked up once so invoke can pick out getView calls by Method equality.
                this.getView = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
            }
            catch(Exception ex){
                throw new RuntimeException(ex);
            }
        }

        // getView calls with a negative position are answered with the prompt view, everything else goes to the wrapped adapter
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            try {
                // For a negative getView position, the local getView builds the prompt view. Other
                // calls, such as getCount, are invoked on the wrapped adapter with the same
                // arguments.
                return m.equals(getView) && (Integer)(args[0]) < 0 ? getView((Integer)(args[0]), (View)(args[1]), (ViewGroup)(args[2])) : m.invoke(obj, args);
            }
            catch(InvocationTargetException ex){
                // Unwraps the adapter's own exception so callers see it rather than a reflection
                // wrapper.
                throw ex.getTargetException();
            }
            catch(Exception ex){
                throw new RuntimeException(ex);
            }
        }

        protected View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
            if (position < 0){
                // A fresh view is inflated on each call; convertView is not reused for the prompt.
                final TextView v=(TextView)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_spinner_item, parent, false);
                v.setText(getPrompt());
                return v;
            }

            return obj.getView(position, convertView, parent);
        }
    }
}
