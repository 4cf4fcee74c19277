// Stand-in for the host's detail service base: page counter, last-page flag, front-end address.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractDetailImpl {
    private String currentPage = "1";
    private boolean lastPage;

    public String getCurrentPage() { return currentPage; }
    public void setCurrentPage(String currentPage) { this.currentPage = currentPage; }
    public boolean isLastPage() { return lastPage; }
    public void setLastPage(boolean lastPage) { this.lastPage = lastPage; }
    public void configFactory(ConnectionFactory connectionFactory) { connectionFactory.setUri(RequestContextUtils.getFrontUri()); }

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public abstract boolean isSupportPage();
}
