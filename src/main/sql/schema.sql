-- Tables that AddVisitorActivity writes: a booking, then its photo (base64 PNG) by booking id.
CREATE TABLE IF NOT EXISTS SMRT_Booking (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    mobile VARCHAR(50),
    address VARCHAR(255),
    nationalID VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS SMRT_booking_detailss (
    booking_id INT,
    image MEDIUMTEXT
);
