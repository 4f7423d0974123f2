/*
 * Chooses the data repository implementation for a back-end type: each constant overrides
 * getRepository and builds the IDataRepository for that back end. Every override uses new, so each
 * call creates a fresh repository object, and a caller that needs one shared repository must keep
 * the result itself. Only R_KEEPER_DELIVERY needs a dependency, which it fetches from the global
 * KodeinX container at call time.
 */
package com.galmevio.shifu.view.utils.constants;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.data.net.api.rkeeper.delivery.DlvUcsApi;
import com.galmevio.shifu.data.repository.base.IDataRepository;
import com.galmevio.shifu.data.repository.impl.FastOperatorRepository;
import com.galmevio.shifu.data.repository.impl.FirebaseDataRepository;
import com.galmevio.shifu.data.repository.impl.FirebasePandaDataRepository;
import com.galmevio.shifu.data.repository.impl.FrontPadDataRepository;
import com.galmevio.shifu.data.repository.impl.IikoDataRepository;
import com.galmevio.shifu.data.repository.impl.IikoTransportDataRepository;
import com.galmevio.shifu.data.repository.impl.PosterDataRepository;
import com.galmevio.shifu.data.repository.impl.RKeeperDataRepository;
import com.galmevio.shifu.data.repository.impl.RKeeperDeliveryDataRepository;
import com.galmevio.shifu.data.repository.impl.SmartTouchRepository;
import com.galmevio.shifu.data.repository.impl.SquareDataRepository;
import com.galmevio.shifu.di.KodeinX;

public enum ServerTypes {
    POSTER {
        @Override
        public IDataRepository getRepository() {
            return new PosterDataRepository();
        }
    },
    IIKO {
        @Override
        public IDataRepository getRepository() {
            return new IikoDataRepository();
        }
    },
    IIKO_TRANSPORT {
        @Override
        public IDataRepository getRepository() {
            return new IikoTransportDataRepository();
        }
    },
    FIREBASE {
        @Override
        public IDataRepository getRepository() {
            return new FirebaseDataRepository();
        }
    },
    FRONTPAD {
        @Override
        public IDataRepository getRepository() {
            return new FrontPadDataRepository();
        }
    },
    FAST_OPERATOR {
        @Override
        public IDataRepository getRepository() {
            return new FastOperatorRepository();
        }
    },
    /**
     * Builds the same FastOperatorRepository with no arguments as FAST_OPERATOR, so getRepository
     * gives these two constants no different behaviour.
     */
    FAST_OPERATOR_V2 {
        @Override
        public IDataRepository getRepository() {
            return new FastOperatorRepository();
        }
    },
    R_KEEPER {
        @Override
        public IDataRepository getRepository() {
            return new RKeeperDataRepository();
        }
    },

    SQUARE {
        @Override
        public IDataRepository getRepository() {
            return new SquareDataRepository();
        }
    },

    SMART_TOUCH {
        @Override
        public IDataRepository getRepository() {
            return new SmartTouchRepository();
        }
    },

    /**
     * The only repository built with a constructor argument: the DlvUcsApi is looked up in
     * KodeinX.kodein by a TT type token for the class with a null tag, so that binding has to
     * exist before this constant's getRepository runs.
     */
    R_KEEPER_DELIVERY {
        @Override
        public IDataRepository getRepository() {
            return new RKeeperDeliveryDataRepository(KodeinX.kodein.Instance(TypesKt.TT(DlvUcsApi.class), null));
        }
    },

    FIREBASE_PANDA {
        @Override
        public IDataRepository getRepository() {
            return new FirebasePandaDataRepository();
        }
    };
    /**
     * Each constant must supply its own implementation; there is no shared default.
     */
    abstract public IDataRepository getRepository();
}
