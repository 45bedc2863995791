// Stand-in for AndEngine's IEntityLoader: only what this project calls, written from its callers.
package org.andengine.util.level;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;

public interface IEntityLoader {
    IEntity onLoadEntity(String pEntityName, Attributes pAttributes);
}
