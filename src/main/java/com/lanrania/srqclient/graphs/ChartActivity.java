/*
 * Shows a single red line chart of twelve fixed sample points, built once on create; nothing is
 * fetched or changed afterwards.
 */
package com.lanrania.srqclient.graphs;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends AppCompatActivity {
    LineChart lineChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);
        lineChart = findViewById(R.id.line);
        drawLineChart();

    }

    /**
     * Styles the data set and the chart, then sets the data last. The label count comes from the
     * entry count, so with twelve entries the x axis asks for twelve labels, and granularity 1
     * keeps them on whole positions.
     */
    private void drawLineChart() {
        List<Entry> entries = getDataSet();

        LineDataSet dataSet = new LineDataSet(entries, getString(R.string.financialstatments)); // add entries to dataset
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setHighlightEnabled(true);
        dataSet.setLineWidth(2);
        dataSet.setColor(Color.RED);
        dataSet.setCircleColor(Color.YELLOW);
        dataSet.setCircleRadius(6f);
        dataSet.setCircleHoleRadius(3f);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(Color.RED);
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(Color.DKGRAY);
        LineData lineData = new LineData(dataSet);

        lineChart.getDescription().setText(getString(R.string.otherserquploads));
        lineChart.getDescription().setTextSize(12f);
        lineChart.setDrawMarkers(true);
        // BOTH_SIDED draws the x-axis labels along both the top and the bottom of the chart.
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // animateY plays the values in vertically over 1000 milliseconds.
        lineChart.animateY(1000);

        lineChart.getXAxis().setGranularityEnabled(true); // allow granularity

        lineChart.getXAxis().setGranularity(1.0f);
        lineChart.getXAxis().setLabelCount(dataSet.getEntryCount());
        lineChart.setData(lineData);
    }


    /**
     * Returns twelve hard-coded points with x from 0 to 11 in steps of one and y values between 1
     * and 7; the chart shows only these.
     */
    private List<Entry> getDataSet() {
        List<Entry> lineEntries = new ArrayList<Entry>();

        lineEntries.add(new Entry(0, 1));
        lineEntries.add(new Entry(1, 2));
        lineEntries.add(new Entry(2, 3));
        lineEntries.add(new Entry(3, 4));
        lineEntries.add(new Entry(4, 2));
        lineEntries.add(new Entry(5, 3));
        lineEntries.add(new Entry(6, 1));
        lineEntries.add(new Entry(7, 5));
        lineEntries.add(new Entry(8, 7));
        lineEntries.add(new Entry(9, 6));
        lineEntries.add(new Entry(10, 4));
        lineEntries.add(new Entry(11, 5));
        return lineEntries;
    }


}
