// Stand-in for the host's marker of services that also query past dates.
package kd.ebg.aqap.business.detail.atomic;

public interface IHisDetail {
}
