<%@ taglib uri="http://atg.dcsui/taglib" prefix="dcsui" %>
<%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<dcsui:getVolumePriceInfo var="volumePrice" priceId="${param.priceId}" volumePriceString="${param.volumePriceString}">
tiered: <c:out value="${volumePrice.tiered}"/>
<c:forEach var="level" items="${volumePrice.levels}">level: <c:out value="${level.quantity}"/> at <c:out value="${level.price}"/>
</c:forEach>
</dcsui:getVolumePriceInfo>
