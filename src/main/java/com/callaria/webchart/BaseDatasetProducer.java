/*
 * Supplies one fixed JFreeChart dataset to Cewolf: the dataset comes in through the constructor or
 * setDataset and is returned whatever the request parameters are, or null if none was set. The
 * producer never reports expiry, and its id is the runtime class name.
 */
package com.callaria.webchart;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.util.Date;
import java.util.Map;

import org.jfree.data.general.Dataset;

public class BaseDatasetProducer implements DatasetProducer {

	private static final long serialVersionUID = -7850354972500956851L;
	protected Dataset dataset = null;
    
    public BaseDatasetProducer()
    {
        
    }
    
    public BaseDatasetProducer(Dataset dataset)
    {
        this.dataset = dataset;
    }
    
    public void setDataset(Dataset dataset)
    {
        this.dataset = dataset;
    }

    public Object produceDataset(Map params) throws DatasetProduceException
    {
        return dataset;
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
