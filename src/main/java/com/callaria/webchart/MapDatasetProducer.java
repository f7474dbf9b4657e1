/*
 * Serves one of several JFreeChart datasets to Cewolf, picked per request by the "valKey"
 * parameter from a map filled beforehand through addDataset; entries never expire.
 */
package com.callaria.webchart;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jfree.data.general.Dataset;

public class MapDatasetProducer implements DatasetProducer {

	private static final long serialVersionUID = -9131362579050394749L;
	protected Map datasetMap = new HashMap();
    
    public MapDatasetProducer()
    {
        
    }
        
    public void addDataset(String valKey, Dataset dataset)
    {
        // A repeated key replaces the earlier dataset.
        datasetMap.put(valKey, dataset);
    }

    public Object produceDataset(Map params) throws DatasetProduceException
    {
    	// Null params, a missing key or an unregistered key all give null; a valKey that is not a
    	// String fails with ClassCastException.
    	if(params == null) return null;
    	String valKey = (String)params.get("valKey");
    	if(valKey == null) return null;
    	return datasetMap.get(valKey);
    }

    public boolean hasExpired(Map params, Date since)
    {
        return false;
    }

    public String getProducerId()
    {
        return this.getClass().getName();
    }
}
