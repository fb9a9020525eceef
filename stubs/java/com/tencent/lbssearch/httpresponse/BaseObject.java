// Stands in for lbssearch's BaseObject: the base type of every search result.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
