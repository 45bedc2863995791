// Stand-in for AndEngine's LevelLoader: only what this project calls, written from its callers.
package org.andengine.util.level;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import android.content.res.AssetManager;

// SAX-parses a level asset: each element goes to the loader registered for its name, and an entity a
// loader returns is attached to the entity of the nearest enclosing element that returned one.
public class LevelLoader {
    private final HashMap<String, IEntityLoader> mLoaders = new HashMap<String, IEntityLoader>();
    private String mAssetBasePath = "";

    public void setAssetBasePath(String pAssetBasePath) {
        mAssetBasePath = pAssetBasePath;
    }

    public void registerEntityLoader(String pEntityName, IEntityLoader pEntityLoader) {
        mLoaders.put(pEntityName, pEntityLoader);
    }

    public void loadLevelFromAsset(AssetManager pAssetManager, String pAssetPath) throws IOException {
        try (InputStream in = pAssetManager.open(mAssetBasePath + pAssetPath)) {
            final ArrayList<IEntity> parents = new ArrayList<IEntity>(); // per open element; may hold null
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                @Override
                public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) {
                    final String name = pQName.isEmpty() ? pLocalName : pQName;
                    final IEntity parent = parents.isEmpty() ? null : parents.get(parents.size() - 1);
                    final IEntityLoader loader = mLoaders.get(name);
                    final IEntity entity = loader == null ? null : loader.onLoadEntity(name, pAttributes);
                    if (entity != null && parent != null) {
                        parent.attachChild(entity);
                    }
                    parents.add(entity != null ? entity : parent);
                }

                @Override
                public void endElement(String pUri, String pLocalName, String pQName) {
                    parents.remove(parents.size() - 1);
                }
            });
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException(e);
        }
    }
}
